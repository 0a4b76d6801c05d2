/*
 * Wraps the system WifiManager and ConnectivityManager behind one lazily created instance to
 * answer two questions: the display name of the current Wi-Fi network, and whether Wi-Fi is
 * connected. getSsid() strips quotes and shortens long names. isConnected() first requires Wi-Fi
 * to be enabled, then finds a Wi-Fi NetworkInfo with either the legacy or the per-network API
 * depending on the SDK level.
 */
package com.dalvevan.cleaner.fctn.wif.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiConnectionHelper {
    /**
     * Volatile so that the double-checked creation in getInstance() publishes a fully built
     * helper.
     */
    private static volatile WifiConnectionHelper instance;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private WifiConnectionHelper(Context context) {
        // Uses the application context, so the managers are not tied to the Activity that first
        // asked for the helper.
        this.wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /**
     * get an instance for this helper
     *
     * @param context Context
     * @return an instance of this helper
     */
    public static WifiConnectionHelper getInstance(Context context) {
        // Only the first caller's context is used; the contexts passed in later calls are ignored
        // once the instance exists.
        if (instance == null) {
            synchronized (WifiConnectionHelper.class) {
                if (instance == null) {
                    instance = new WifiConnectionHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * get ssid of the current connected wifi
     *
     * @return ssid string, or empty if there is no connected wifi
     */
    public String getSsid() {
        // Returns "" when the system gives no connection info.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        if (ssid.length() <= 0) {
            return "";
        }
        // Removes the surrounding double quotes that the system adds around a readable SSID.
        if (ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Names longer than 18 characters become their first 15 plus "...", so the result is at
        // most 18 characters long; a 20-character name shows 15 of them.
        if (ssid.length() > 18) {
            ssid = ssid.substring(0, 15) + "...";
        }
        return ssid;
    }

    /**
     * check whether there is a connected wifi
     *
     * @return true if connected, false for unconnected
     */
    public boolean isConnected() {
        // When the Wi-Fi radio is off, the result is false without consulting ConnectivityManager.
        if (!wifiManager.isWifiEnabled()) {
           return false;
        }
        NetworkInfo networkInfo = null;
        boolean isConnected = false;

        int systemSdk = Build.VERSION.SDK_INT;
        // Below API 23 the type-based lookup is used; from 23 on, each network is inspected
        // instead.
        if (systemSdk < 23) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        else {
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null) {
                // The first network whose info reports TYPE_WIFI is taken; networks without info
                // are skipped.
                for (Network network : networks) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    if (info == null) {
                        continue;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkInfo = info;
                        break;
                    }
                }
            }
        }

        // Requires the network to be both connected and available; a null info, meaning no Wi-Fi
        // network was found, gives false.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            isConnected = true;
        }

        return isConnected;
    }
}
