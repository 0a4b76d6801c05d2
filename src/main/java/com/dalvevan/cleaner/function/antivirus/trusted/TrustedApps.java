/*
 * Decides whether security features should run by combining a master switch that returns true with
 * stored preferences that count as on when never set. Virus database updates also need the
 * connection check to pass.
 */
package com.dalvevan.cleaner.function.antivirus.trusted;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.wif.network.WifiConnectionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

public class TrustedApps {
  private static final List<String> trustedPackages = new ArrayList<>();

  static {
    trustedPackages.add("com.polaris.supercleaner");
    trustedPackages.add("fast.phone.clean");
    trustedPackages.add("call.free.international.phone.call");
    trustedPackages.add("best.flashlight");
    trustedPackages.add("abs.workout.caloriecounter.fitness.weightloss");
    trustedPackages.add("free.music.tube.player");
  }

  public static boolean isSecurityReportEnabled() {
    return TrustedApps.isFeatureEnabled() &&
        SharedPrefsManager.getInstance().getBoolean("pref_key_security_report", true);
  }

  /**
   * All three must hold. Because && short-circuits, the preference is read only when the
   * connection check passes.
   */
  public static boolean isVirusDbAutoUpdateEnabled() {
    return TrustedApps.isFeatureEnabled()
        && WifiConnectionHelper.getInstance(MAPP.getContext()).isConnected()
        && SharedPrefsManager.getInstance().getBoolean("pref_key_auto_update_virus_db", true);
  }

  public static boolean isFeatureEnabled() {
    return true;
  }
}
