package app.config;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Runs after a remote config fetch completes.
 */
final class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final FirebaseRemoteConfig config;

    RemoteConfigFetchListener(FirebaseRemoteConfig config) {
        this.config = config;
    }


    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Fetched values take effect only on success.
        if (task.isSuccessful()) {
            config.activateFetched();
        }

        // Applied even when the fetch failed, so the values already active are written to the
        // stored Config.
        RemoteConfigManager.applyAdmob(config);
        RemoteConfigManager.applyMoreApps(config);
        RemoteConfigManager.applyAppUpdate(config);
        RemoteConfigManager.applyNativeStyle(config);
    }
}
