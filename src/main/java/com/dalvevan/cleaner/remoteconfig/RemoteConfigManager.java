/*
 * Keeps one shared Firebase Remote Config instance, created lazily. Construction applies
 * production settings and in-app defaults from an XML resource, then starts a fetch at once.
 * RemoteConfigFetchListener handles the fetch result: it activates the values and calls
 * broadcastConfigUpdate so other components can reload.
 */
package com.dalvevan.cleaner.remoteconfig;

import android.content.Intent;

import com.dalvevan.cleaner.MAPP;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

public class RemoteConfigManager {

  private static RemoteConfigManager instance;

  /**
   * Synchronized so that concurrent first calls create one instance, and therefore start only one
   * initial fetch.
   */
  public static synchronized RemoteConfigManager getInstance() {
    if (instance == null) {
      instance = new RemoteConfigManager();
    }
    return instance;
  }

  FirebaseRemoteConfig remoteConfig;

  private RemoteConfigManager() {
    remoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings
        .Builder()
        .setDeveloperModeEnabled(false)
        .build();
    remoteConfig.setConfigSettings(settings);
    // Defaults are set before fetching, so lookups return sensible values until a fetch succeeds.
    remoteConfig.setDefaults(R.xml.remote_config);
    fetchConfig();
  }


  final void broadcastConfigUpdate() {
    Intent intent = new Intent();
    intent.setAction("com.polaris.supercleaner.ACTION_UPDATE_CONFIG");
    MAPP.getInstance().sendBroadcast(intent);
  }

  public void fetchConfig() {
    Logger.log("LocalRemoteConfig", "fetchConfig()");
    // Expiration is in seconds: values fetched within the last hour are served from cache instead
    // of the server.
    long cacheExpiration = 3600;

    remoteConfig.fetch(cacheExpiration)
        .addOnCompleteListener(new RemoteConfigFetchListener(this));
  }

  public FirebaseRemoteConfig getRemoteConfig() {
    return remoteConfig;
  }

}
