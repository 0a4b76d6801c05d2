package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.function.browsing.SBRWAA;
import com.polaris.supercleaner.R;

/**
 * Home-screen shortcuts for boost, game boost and safe browsing.
 */
public class ClearUtils {
    private static final String BOOST_ID = "shortcut_boost";
    private static final String GAME_BOOST_ID = "shortcut_game_boost";
    private static final String SAFE_BROWSING_ID = "shortcut_safe_browsing";

    public static boolean hasBoostShortcut(Context context) {
        return hasShortcut(context, BOOST_ID);
    }

    public static boolean hasGameBoostShortcut(Context context) {
        return hasShortcut(context, GAME_BOOST_ID);
    }

    public static void addBoostShortcut(Context context) {
        createBoostShortcut(context);
    }

    public static void addGameBoostShortcut(Context context) {
        createGameBoostShortcut(context);
    }

    public static void createBoostShortcut(Context context) {
        addShortcut(context, BOOST_ID, BSTAA.class, R.string.boost, R.drawable.ic_rocket);
    }

    public static void createGameBoostShortcut(Context context) {
        addShortcut(context, GAME_BOOST_ID, GMBSTAA.class, R.string.str_game_boost, R.drawable.ic_game);
    }

    public static void createSafeBrowsingShortcut(Context context) {
        addShortcut(context, SAFE_BROWSING_ID, SBRWAA.class, R.string.item_safe_browsing, R.mipmap.ic_android);
    }

    /**
     * Pinned shortcuts can only be listed from API 26; before that this reports false.
     */
    private static boolean hasShortcut(Context context, String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                    if (id.equals(info.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void addShortcut(Context context, String id, Class<?> target, int labelRes, int iconRes) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(context.getString(labelRes))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
