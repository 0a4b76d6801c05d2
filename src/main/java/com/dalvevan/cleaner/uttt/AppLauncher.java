package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvevan.cleaner.MAPP;

import app.util.log.Logger;

/**
 * Opens an installed app, or its store page when it is not installed.
 */
public class AppLauncher {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static String getStoreUrl() {
        return STORE_URL + MAPP.getInstance().getPackageName();
    }

    public static void openApp(Context context, String packageName) {
        launch(context, packageName);
    }

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e2) {
                Logger.logError("AppLauncher", e2.getMessage());
            }
        }
    }
}
