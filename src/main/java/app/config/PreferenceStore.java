package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Wrapper over the default SharedPreferences. Missing keys read as false, 0 or "".
 */
public class PreferenceStore {
    private SharedPreferences preferences;
    private String keyPrefix = "";


    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Parses the JSON stored under key as type; it must match the class it was stored with.
     */
    public Object getObject(String key, Class<?> type) {
        String json = getString(key);
        Gson gson = new Gson();

        return gson.fromJson(json, type);
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        // apply() updates memory at once and writes to disk asynchronously, so a later read in
        // this process sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        requireKey(key);
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        requireKey(key);
        preferences.edit().putString(key, value).apply();
    }

    public void putObject(String key, Object value) {
        requireKey(key);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        // Objects are stored as Gson JSON strings, so getString on the same key returns the raw
        // JSON.
        putString(key, json);

    }

    /**
     * Rejects null keys with a NullPointerException before any editor is opened.
     */
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

}
