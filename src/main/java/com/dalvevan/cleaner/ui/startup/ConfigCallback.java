/*
 * Handles the reply to the splash screen's config request. On success it saves the parsed config,
 * falling back first to the stored config and then to a new default. After either success or
 * failure it refreshes remote config, loads the ad layout settings, preloads ads and runs the
 * splash navigation at once in place of the pending five-second fallback.
 */
package com.dalvevan.cleaner.ui.startup;

import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.model.Config;
import com.dalvevan.cleaner.uttt.api.ApiClient;

import app.config.RemoteConfigManager;
import app.util.log.Logger;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConfigCallback implements Callback<ResponseBody> {
    final SAA activity;

    ConfigCallback(SAA activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
        try {
            // Retrofit gives a null body for an unsuccessful reply, so string() throws here;
            // nothing is saved and the error is only logged.
            Config config = ApiClient.parseConfig(res.body().string());
            if (config == null) {
                config = RemoteConfigManager.getConfig();
                if (config == null) {
                    config = new Config();
                }
            }
            RemoteConfigManager.saveConfig(config);
        } catch (Exception e) {
            Logger.logError(e);
        }
        RemoteConfigManager.fetchRemoteConfig(this.activity);
        AdLayoutConfig.init();
        this.activity.showAdsIfNeeded();
        // Removing before posting leaves at most one navigation pending.
        this.activity.handler.removeCallbacks(this.activity.navigateTask);
        this.activity.handler.post(this.activity.navigateTask);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        RemoteConfigManager.fetchRemoteConfig(this.activity);
        AdLayoutConfig.init();
        this.activity.showAdsIfNeeded();
        this.activity.handler.removeCallbacks(this.activity.navigateTask);
        this.activity.handler.post(this.activity.navigateTask);
    }
}
