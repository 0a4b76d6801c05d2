/*
 * Handles the result of a remote config fetch. On success it activates the fetched values and has
 * the owning manager broadcast an update; on failure it only logs.
 */
package com.dalvevan.cleaner.remoteconfig;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.log.Logger;

class RemoteConfigFetchListener implements OnCompleteListener<Void> {
  final RemoteConfigManager manager;

  RemoteConfigFetchListener(RemoteConfigManager manager) {
    this.manager = manager;
  }

  @Override
  public void onComplete(@NonNull Task<Void> task) {
    if (task.isSuccessful()) {
      Logger.log("LocalRemoteConfig", "Remote Config Fetch Succeeded");
      // Activation must come before the broadcast, so receivers that react to it read the new
      // values rather than the old ones.
      this.manager.getRemoteConfig().activateFetched();
      this.manager.broadcastConfigUpdate();
    } else {
      Logger.log("LocalRemoteConfig", "Remote Config Fetch failed");
    }

  }
}
