/*
 * Handles a broadcast whose "referrer" string extra describes where an install came from, and
 * reports it through EventLogger. onReceive logs "install_total" for every broadcast, then either
 * logs the no-referrer events or calls parseReferrer. parseReferrer URL-decodes the text, reads it
 * as a query string and copies the recognised non-empty parameters into a Bundle; as a side effect
 * it stores an audience code through SharedPrefsManager. bundleToString then adds a one-line text
 * form of that bundle under the key "bundle" before it is logged as "install_with_referrer".
 * Exceptions from parsing are caught and reported as "install_parse_referrer_exception" instead of
 * leaving onReceive.
 */
package com.dalvevan.cleaner.uttt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class IRRR extends BroadcastReceiver {
    public IRRR() {
    }

    /**
     * Returns an empty bundle, and stores no audience code, unless utm_campaign, utm_source,
     * utm_medium, gclid or campaignid is non-empty; campaigntype alone does not qualify. A
     * malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, which
     * onReceive catches.
     */
    private Bundle parseReferrer(Context context, String referrer) throws UnsupportedEncodingException {
       String decoded = URLDecoder.decode(referrer, "UTF-8");
       // Turn a bare referrer into a query string so its parameters can be read
       if(!decoded.contains("?")) {
          String value = String.valueOf(decoded);
          if(value.length() != 0) {
             // Example: "utm_source=google-play&utm_medium=organic" becomes
             // "?utm_source=google-play&utm_medium=organic", a relative URI whose query holds both
             // pairs; text that already contains "?" is kept as is, so only what follows its "?"
             // is read as the query.
             decoded = "?".concat(value);
          } else {
             decoded = "?";
          }
       }

       Uri sourceParsed = Uri.parse(decoded);
       Bundle logData = new Bundle();
       String gp_utm_campaign = null;
       String gp_utm_source = null;
       String gp_utm_medium = null;
       String gp_gclid = null;
       String gp_campaignid = null;
       String gp_campaigntype = null;
       // getQueryParameter throws UnsupportedOperationException on an opaque URI such as
       // "mailto:a?b", so such input leaves every value null and yields an empty bundle.
       if(sourceParsed.isHierarchical()) {
          gp_utm_campaign = sourceParsed.getQueryParameter("utm_campaign");
          gp_utm_source = sourceParsed.getQueryParameter("utm_source");
          gp_utm_medium = sourceParsed.getQueryParameter("utm_medium");
          gp_gclid = sourceParsed.getQueryParameter("gclid");
          gp_campaignid = sourceParsed.getQueryParameter("campaignid");
          gp_campaigntype = sourceParsed.getQueryParameter("campaigntype");
       }

       if(!TextUtils.isEmpty(gp_utm_campaign) || !TextUtils.isEmpty(gp_utm_source) || !TextUtils.isEmpty(gp_utm_medium) || !TextUtils.isEmpty(gp_gclid) || !TextUtils.isEmpty(gp_campaignid)) {
          String gp_utm_content;
          if(!TextUtils.isEmpty(gp_utm_campaign)) {
             logData.putString("utm_campaign", gp_utm_campaign);
          }

          if(!TextUtils.isEmpty(gp_utm_source)) {
             logData.putString("utm_source", gp_utm_source);
          }

          if(!TextUtils.isEmpty(gp_utm_medium)) {
             logData.putString("utm_medium", gp_utm_medium);
          }

          if(!TextUtils.isEmpty(gp_gclid)) {
             logData.putString("gclid", gp_gclid);
          }

          if(!TextUtils.isEmpty(gp_campaignid)) {
             logData.putString("campaignid", gp_campaignid);
          }

          if(!TextUtils.isEmpty(gp_campaigntype)) {
             logData.putString("campaigntype", gp_campaigntype);
          }

          // The six optional parameters below are read only once the bundle qualifies, and they
          // reuse one local variable.
          gp_utm_content = sourceParsed.getQueryParameter("utm_content");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("utm_content", gp_utm_content);
          }

          gp_utm_content = sourceParsed.getQueryParameter("utm_term");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("utm_term", gp_utm_content);
          }

          gp_utm_content = sourceParsed.getQueryParameter("network");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("network", gp_utm_content);
          }

          gp_utm_content = sourceParsed.getQueryParameter("aclid");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("aclid", gp_utm_content);
          }

          gp_utm_content = sourceParsed.getQueryParameter("cp1");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("cp1", gp_utm_content);
          }

          gp_utm_content = sourceParsed.getQueryParameter("anid");
          if(!TextUtils.isEmpty(gp_utm_content)) {
             logData.putString("anid", gp_utm_content);
          }

          // The first matching rule wins and queues a write of its code to the default preference
          // file. Example: utm_source "google-play" with utm_medium "organic" gives 10001 even
          // when campaignid and campaigntype are both set; a qualifying referrer that matches no
          // rule gives 20000.
          if(isGooglePlayOrganic(gp_utm_source, gp_utm_medium)) {
             EventLogger.logEvent(context, "AUDIENCE_GP_ORGANIC");
             SharedPrefsManager.getInstance().putInt("com.install.referrer.audiences.type", 10001);
          } else if(isAppCrossRecommend(gp_utm_source, gp_utm_medium)) {
             EventLogger.logEvent(context, "AUDIENCES_APPCROSS");
             SharedPrefsManager.getInstance().putInt("com.install.referrer.audiences.type", 10002);
          } else if(isAdwordsCampaign(gp_campaignid, gp_campaigntype)) {
             EventLogger.logEvent(context, "AUDIENCES_ADWORDS");
             SharedPrefsManager.getInstance().putInt("com.install.referrer.audiences.type", 10003);
          } else {
             EventLogger.logEvent(context, "AUDIENCES_THIRD_PART");
             SharedPrefsManager.getInstance().putInt("com.install.referrer.audiences.type", 20000);
          }

       }

       return logData;
    }

    private boolean isAdwordsCampaign(String campaignid, String campaigntype) {
       return !TextUtils.isEmpty(campaignid) && !TextUtils.isEmpty(campaigntype);
    }

    /**
     * Case-sensitive exact match; TextUtils.equals treats a null parameter as unequal to the
     * literal.
     */
    private boolean isAppCrossRecommend(String gp_utm_source, String gp_utm_medium) {
       return TextUtils.equals(gp_utm_source, "appcross") && TextUtils.equals(gp_utm_medium, "recommend");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       EventLogger.logEvent(context, "install_total");

       try {
          String source1 = intent.getStringExtra("referrer");
          // A missing or empty extra is logged as a third-party audience, but unlike the fallback
          // in parseReferrer no audience code is stored.
          if(TextUtils.isEmpty(source1)) {
             EventLogger.logEvent(context, "AUDIENCES_THIRD_PART");
             EventLogger.logEvent(context, "install_no_referrer");
             return;
          }

          Bundle bundle = this.parseReferrer(context, source1);
          // The text is built before it is put, so it does not contain itself; an empty bundle
          // gives "Bundle{ }Bundle".
          bundle.putString("bundle", bundleToString(bundle));
          EventLogger.logEventWithParams(context, "install_with_referrer", bundle);
       } catch (Exception e) {
          EventLogger.logEvent(context, "install_parse_referrer_exception");
       }

    }

    private static String bundleToString(Bundle bundle) {
       if(bundle == null) {
          return null;
       } else {
          StringBuilder sb = new StringBuilder();
          sb.append("Bundle{");

          for (String key : bundle.keySet()) {
             // Example: a bundle holding utm_source "a" gives "Bundle{ utm_source => a; }Bundle";
             // key order follows keySet.
             sb.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");
          }

          sb.append(" }Bundle");
          return sb.toString();
       }
    }

    private boolean isGooglePlayOrganic(String gp_utm_source, String gp_utm_medium) {
       return TextUtils.equals(gp_utm_source, "google-play") && TextUtils.equals(gp_utm_medium, "organic");
    }
}
