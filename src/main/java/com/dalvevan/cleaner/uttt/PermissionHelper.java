/*
 * Static helpers around Android runtime permissions for an Activity, a platform Fragment and a
 * support-library Fragment. The requestPermissions overloads start the system request. The results
 * the host later receives can be passed to notifyPermissionResults, which splits them into granted
 * and denied lists for each PermissionResultCallback among its arguments. When permissions stay
 * denied, isPermissionPermanentlyDenied and openAppSettings let the host send the user to the
 * system settings page. Below API 23 requests are only logged, while hasPermissions and
 * canDrawOverlays report true because permissions are granted at install there.
 */
package com.dalvevan.cleaner.uttt;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.log.Logger;

public class PermissionHelper {
   /**
    * A result of 0 is PackageManager.PERMISSION_GRANTED; any other value counts as denied.
    * Example: permissions {CAMERA, RECORD_AUDIO} with results {0, -1} give granted [CAMERA] and
    * denied [RECORD_AUDIO]. grantResults must be at least as long as permissions. Arguments that
    * are not callbacks are skipped. Each callback gets the granted call first, and each call only
    * when its list is non-empty; the same two list objects are passed to every callback.
    */
   public static void notifyPermissionResults(int requestCode, String[] permissions, int[] grantResults, Object... objects) {
      List<String> grantedPermissions = new ArrayList<>();
      List<String> denidePermissions = new ArrayList<>();

      for(int i = 0; i < permissions.length; ++i) {
         if (grantResults[i] == 0) {
            grantedPermissions.add(permissions[i]);
         } else {
            denidePermissions.add(permissions[i]);
         }
      }

      for (Object object : objects) {
         if (!grantedPermissions.isEmpty() && object instanceof PermissionHelper.PermissionResultCallback) {
            ((PermissionHelper.PermissionResultCallback)object).onPermissionsGranted(requestCode, grantedPermissions);
         }

         if (!denidePermissions.isEmpty() && object instanceof PermissionHelper.PermissionResultCallback) {
            ((PermissionHelper.PermissionResultCallback)object).onPermissionsDenied(requestCode, denidePermissions);
         }
      }

   }

   /**
    * Below API 23 nothing is requested, so the host receives no result callback.
    */
   public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         Logger.log("PermissionHelper", "Should never be requesting permissions on API < 23!");
      } else {
         ActivityCompat.requestPermissions(activity, permissions, requestCode);
      }

   }

   public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         Logger.log("PermissionHelper", "Should never be requesting permissions on API < 23!");
      } else {
         fragment.requestPermissions(permissions, requestCode);
      }

   }

   public static void requestPermissions(android.support.v4.app.Fragment fragment, int requestCode, String... permissions) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         Logger.log("PermissionHelper", "Should never be requesting permissions on API < 23!");
      } else {
         fragment.requestPermissions(permissions, requestCode);
      }

   }

   /**
    * Request code 1992 lets the host recognise the return from the settings screen in
    * onActivityResult; the package name is the fixed literal, not read from the activity. A
    * failure to start, such as ActivityNotFoundException, is logged and reported as false.
    */
   public static boolean openAppSettings(Activity activity) {
      try {
         Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         appSettingsIntent.setData(Uri.fromParts("package", "com.polaris.supercleaner", null));
         activity.startActivityForResult(appSettingsIntent, 1992);
         return true;
      } catch (Exception e) {
         Logger.log(e);
         return false;
      }
   }

   // True as soon as one permission may no longer show a rationale.
   public static boolean isPermissionPermanentlyDenied(Activity activity, List<String> permissions) {
      // shouldShowRequestPermissionRationale is false both after the user picks "don't ask again"
      // and for a permission never requested, so the answer is meaningful only after a denial; an
      // empty list or API below 23 gives false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() != 0) {
         for (String permission : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static boolean openAppSettings(Fragment fragment) {
      try {
         Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         appSettingsIntent.setData(Uri.fromParts("package", "com.polaris.supercleaner", null));
         fragment.startActivityForResult(appSettingsIntent, 1992);
         return true;
      } catch (Exception e) {
         Logger.log(e);
         return false;
      }
   }

   /**
    * Same rule as the Activity overload, asking the platform Fragment for the rationale.
    */
   public static boolean isPermissionPermanentlyDenied(Fragment fragment, List<String> permissions) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() != 0) {
         for (String permission : permissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static boolean canDrawOverlays(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // Overlay access is a special permission checked through Settings, not through
         // checkSelfPermission.
         return Settings.canDrawOverlays(context);
      } else {
         return true;
      }
   }

   /**
    * Stops at the first permission whose check is not 0 (PERMISSION_GRANTED); an empty list gives
    * true.
    */
   public static boolean hasPermissions(Context context, List<String> permissions) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return true;
      } else {
         for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
               return false;
            }
         }

         return true;
      }
   }

   public static boolean hasPermissions(Context context, String... permissions) {
      return hasPermissions(context, Arrays.asList(permissions));
   }

   /**
    * The settings result is delivered to this support Fragment's onActivityResult with request
    * code 1992.
    */
   public static boolean openAppSettings(android.support.v4.app.Fragment fragment) {
      try {
         Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         appSettingsIntent.setData(Uri.fromParts("package", "com.polaris.supercleaner", null));
         fragment.startActivityForResult(appSettingsIntent, 1992);
         return true;
      } catch (Exception e) {
         Logger.log(e);
         return false;
      }
   }

   public static boolean isPermissionPermanentlyDenied(android.support.v4.app.Fragment fragment, List<String> permissions) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() != 0) {
         for (String permission : permissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Extends the raw result callback so an implementer also receives onRequestPermissionsResult,
    * whose arguments it can pass to notifyPermissionResults.
    */
   public interface PermissionResultCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
      void onPermissionsGranted(int requestCode, List<String> permissions);

      void onPermissionsDenied(int requestCode, List<String> permissions);
   }
}
