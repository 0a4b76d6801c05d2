package com.dalvevan.cleaner.uttt.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the nodes handed out during one event and recycles them all when the event is done.
 */
public class NodeRecycler {
    private final List<AccessibilityNodeInfo> nodes = new ArrayList<>();

    public void track(AccessibilityNodeInfo node) {
        if (node != null && !nodes.contains(node)) {
            nodes.add(node);
        }
    }

    public void release() {
        for (AccessibilityNodeInfo node : nodes) {
            try {
                node.recycle();
            } catch (IllegalStateException ignored) {
            }
        }
        nodes.clear();
    }
}
