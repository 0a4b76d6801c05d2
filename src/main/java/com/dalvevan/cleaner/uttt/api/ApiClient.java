package com.dalvevan.cleaner.uttt.api;

import com.dalvevan.cleaner.model.Config;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the config server. Its address is the system property "supercleaner.api.url";
 * without it a server on this machine is asked.
 */
public class ApiClient {
    public static final String BASE_URL = System.getProperty("supercleaner.api.url", "http://127.0.0.1:8080/");
    private static Api api;

    public interface Api {
        @GET("config")
        Call<ResponseBody> getConfig(@Query("uuid") String uuid, @Query("model") String model,
                                     @Query("manufacturer") String manufacturer, @Query("language") String language,
                                     @Query("android_version") String androidVersion, @Query("sim_operator") String simOperator,
                                     @Query("package") String packageName, @Query("version_name") String versionName,
                                     @Query("version_code") int versionCode);
    }

    public static synchronized Api getApi() {
        if (api == null) {
            api = new Retrofit.Builder().baseUrl(BASE_URL).build().create(Api.class);
        }
        return api;
    }

    /**
     * The reply body is the Config itself as JSON (keys as in its @SerializedName fields); empty
     * gives null.
     */
    public static Config parseConfig(String json) {
        return new Gson().fromJson(json, Config.class);
    }
}
