package com.dalvevan.cleaner.uttt.accessibility;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds Settings nodes by id or text and checks whether an accessibility service is on.
 */
public class AccessibilityUtils {

    public static boolean isAccessibilityEnabled(Context context, String serviceClassName) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        String pkg = context.getPackageName();
        for (String service : enabled.split(":")) {
            if (service.equalsIgnoreCase(pkg + "/" + serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * The texts of the named string resources of another package; names it lacks are skipped.
     */
    public static List<String> getStringsByName(Context context, String[] names, String packageName) {
        List<String> texts = new ArrayList<>();
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            for (String name : names) {
                int id = res.getIdentifier(name, "string", packageName);
                if (id != 0) {
                    texts.add(res.getString(id));
                }
            }
        } catch (Exception ignored) {
        }
        return texts;
    }

    public static AccessibilityNodeInfo findNodeByTexts(AccessibilityNodeInfo root, List<String> texts,
                                                        NodeRecycler recycler) {
        if (root == null) {
            return null;
        }
        for (String text : texts) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            AccessibilityNodeInfo found = null;
            for (AccessibilityNodeInfo node : nodes) {
                if (found == null && node.getText() != null && text.equalsIgnoreCase(node.getText().toString())) {
                    found = node;
                } else {
                    recycler.track(node);
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static AccessibilityNodeInfo findNodeByIds(AccessibilityNodeInfo root, String[] ids,
                                                      NodeRecycler recycler) {
        for (String id : ids) {
            AccessibilityNodeInfo node = findNodeById(root, id, recycler);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    public static AccessibilityNodeInfo findNodeById(AccessibilityNodeInfo root, String id,
                                                     NodeRecycler recycler) {
        if (root == null) {
            return null;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(id);
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        for (int i = 1; i < nodes.size(); i++) {
            recycler.track(nodes.get(i));
        }
        return nodes.get(0);
    }
}
