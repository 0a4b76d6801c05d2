/*
 * Reports whether the lock screen is currently showing, using isKeyguardLocked on Jelly Bean and
 * later and the older restricted-input check on earlier releases.
 */
package com.dalvevan.cleaner.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class KeyguardUtils {

  public static boolean isDeviceLocked(Context context) {
    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    boolean locked = false;
    // If the keyguard service is unavailable, the method reports unlocked (false).
    if (keyguardManager != null) {
      boolean keyguardLocked;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        keyguardLocked = keyguardManager.isKeyguardLocked();
      } else {
        keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
      }
      locked = keyguardLocked;
    }
    return locked;
  }
}
