package com.dalvevan.cleaner.fctn.clb.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalvevan.cleaner.MAPP;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each text put on the clipboard while the app's service runs, newest first, for the
 * clipboard manager screen.
 */
public class ClipboardMonitor implements ClipboardManager.OnPrimaryClipChangedListener {
    private static final int MAX_HISTORY = 50;
    private static final List<String> history = new ArrayList<>();
    private static ClipboardMonitor monitor;

    public static void start() {
        if (monitor == null) {
            monitor = new ClipboardMonitor();
            getClipboard().addPrimaryClipChangedListener(monitor);
        }
    }

    public static void stop() {
        if (monitor != null) {
            getClipboard().removePrimaryClipChangedListener(monitor);
            monitor = null;
        }
    }

    public static ClipboardManager getClipboard() {
        return (ClipboardManager) MAPP.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The text on the clipboard now, or null when it holds none. */
    public static String getCurrentText() {
        ClipData clip = getClipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static synchronized List<String> getHistory() {
        return new ArrayList<>(history);
    }

    /** Empties the clipboard and forgets the recorded texts. */
    public static synchronized void clear() {
        history.clear();
        getClipboard().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    @Override
    public void onPrimaryClipChanged() {
        String text = getCurrentText();
        if (text == null || text.isEmpty()) {
            return;
        }
        synchronized (ClipboardMonitor.class) {
            history.remove(text);
            history.add(0, text);
            if (history.size() > MAX_HISTORY) {
                history.remove(MAX_HISTORY);
            }
        }
    }
}
