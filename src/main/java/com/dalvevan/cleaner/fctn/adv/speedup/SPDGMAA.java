/*
 * Shows the boost screen for one game, whose package arrives in the "PKG" extra through start.
 * onCreate reads the game's label, binds the views, sets two rings spinning in opposite directions
 * and starts the boost. RunnableBoost, run on a background executor, launches KillProcessTask and
 * posts PostBoostRunnable to the UI thread, while the counter climbs to 86. PostBoostRunnable
 * carries the counter on to 100, and LaunchAfterAnimListener then opens the game and finishes the
 * activity. The kill pass spares the game itself, the default launcher and whitelisted packages.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import de.hdodenhof.circleimageview.CircleImageView;
import com.library.widget.RaiseNumberTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.log.Logger;

import org.litepal.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SPDGMAA extends AppCompatActivity {

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        //wrapping calligraphy to set custom font
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    AppInfo appInfo;
    CircleImageView gameIcon;
    /**
     * Shared with PostBoostRunnable. volatile makes a write made on one thread visible to a read
     * on another.
     */
    volatile boolean boostFinished = false;
    volatile boolean animDone = false;
    ImageView innerRing, outerRing;
    TextView gameNameView;
    RaiseNumberTextView speedingText;
    /**
     * Created here so startRingAnimation can fill it. LaunchAfterAnimListener cancels it and sets
     * it to null, which is why onDestroy tests for null.
     */
    AnimatorSet ringAnimator = new AnimatorSet();
    /**
     * Static, so it outlives this activity. It starts empty, onCreate sets it from the intent, and
     * LaunchAfterAnimListener sets it again after starting the game.
     */
    public static String launchedPackage = "";

    private static final String TAG = "SPDGMAA";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.polaris.supercleaner.R.layout.activity_speeding_game);

        launchedPackage = getIntent().getStringExtra("PKG");

        // With no package there is nothing to boost, so the activity closes before any view is
        // bound or any task is started.
        if (launchedPackage == null || TextUtils.isEmpty(launchedPackage)) {
            finish();
            return;
        }

        appInfo = new AppInfo();
        appInfo.setPackageName(launchedPackage);
        appInfo.setAppName(AppUtil.getAppLabel(this, launchedPackage));
        // bindViews must run first. startRingAnimation and loadGameInfo use the views it looks up,
        // and loadGameInfo would throw NullPointerException on the name view.
        bindViews();
        startRingAnimation();
        loadGameInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both animations can still be running here, and the ring set repeats forever.
        // ringAnimator is null if LaunchAfterAnimListener already cleared it. speedingText is null
        // if onCreate finished early.
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        if (speedingText != null) {
            speedingText.cancelAnimation();
        }
    }

    private int availableMemory = 0;
    /**
     * memoryPercent holds the used share of RAM in whole percent. freedMemory adds up bytes across
     * kill passes and is never reset.
     */
    private long memoryPercent = 0;
    private int freedMemory = 0;

    /**
     * GameClickListener calls this with the package from a game entry, and onCreate reads it back
     * from the same "PKG" key.
     */
    public static void start(Context context, String pkg) {
        Intent intent = new Intent(context, SPDGMAA.class);
        intent.putExtra("PKG", pkg);
        context.startActivity(intent);
    }

    /**
     * execute returns at once and queues the task on AsyncTask's default serial executor, so the
     * kill runs after this method has returned.
     */
    @SuppressLint("StaticFieldLeak")
    private void startKillTask(String pkg) {
        KillProcessTask task = new KillProcessTask(this);
        task.execute();
    }


    /**
     * Run through AsyncTask.execute off the UI thread. It does not wait for the kill, so
     * PostBoostRunnable is posted right after the task is queued.
     */
    class RunnableBoost  implements  Runnable {

        /**
         * Lets PostBoostRunnable and LaunchAfterAnimListener reach this activity's fields.
         */
        final SPDGMAA outer = SPDGMAA.this;

        @Override
        public void run() {
            startKillTask(appInfo.getPackageName());
            runOnUiThread(new PostBoostRunnable(this));

        }
    }



    /**
     * Recomputes memoryPercent as used RAM over total RAM. Example: totalMem 4000 and availMem
     * 1000 give (4000 - 1000) * 100 / 4000 = 75. Multiplying before dividing keeps the long result
     * from truncating to 0. If activityManager is null, totalMem stays 0 and the division throws
     * ArithmeticException. The catch logs it and availableMemory stays 0.
     */
    final void refreshMemoryInfo() {
        try {
            availableMemory = 0;
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

            if (activityManager != null) {
                activityManager.getMemoryInfo(memInfo);
            }

            memoryPercent = (memInfo.totalMem - memInfo.availMem) * 100 / memInfo.totalMem;
            availableMemory = (int) (memInfo.availMem / 1024L * 1024L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ActivityManager.RunningAppProcessInfo> runningProcesses;

    final void killProcesses() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pkgManager = getPackageManager();
        try {

            // The old snapshot is cleared before a new one is fetched. If activityManager is null,
            // the cleared old list remains, so its size of 0 sends the call to killBackgroundApps.
            if (runningProcesses != null) {
                runningProcesses.clear();
            }

            if (activityManager != null) {
                runningProcesses = activityManager.getRunningAppProcesses();
            }

            if (runningProcesses == null) return;

            //With fewer than two visible running processes, kill the background processes of all installed non-system apps instead
            if (runningProcesses.size() < 2) {
                killBackgroundApps();
                return;
            }

            ArrayList<String> whitelist = getWhitelist();

            for (int i = 0; i < runningProcesses.size(); i++) {
                try {
                    // processName is treated as a package name. A name that is not an installed
                    // package, such as one with a ":remote" suffix, makes this line throw
                    // NameNotFoundException. The inner catch logs it and moves to the next
                    // process.
                    ApplicationInfo app = pkgManager.getApplicationInfo(runningProcesses.get(i).processName, PackageManager.GET_META_DATA);

                    String appName = pkgManager.getApplicationLabel(app).toString();
                    // Labels are compared ignoring case, so "Google Play Store" also matches.
                    if (whitelist.contains(runningProcesses.get(i).processName) ||
                            appName.equalsIgnoreCase("Google play services") ||
                            appName.equalsIgnoreCase("Google play store"))
                        continue;

                    //The result is not used, so the own app is not skipped here
                    appName.equalsIgnoreCase(getString(R.string.app_name));

                    //Get memory info of this process
                    Debug.MemoryInfo[] memInfos = new Debug.MemoryInfo[0];

                    // If activityManager is null, memInfos stays empty, so both loops below run
                    // zero times and nothing is counted or killed.
                    int[] pids = {runningProcesses.get(i).pid};
                    if (activityManager != null) {
                        memInfos = activityManager.getProcessMemoryInfo(pids);
                    }

                    // Only background, visible and service processes add to freedMemory, and
                    // others are still killed below. getTotalPss is in kB, so 20480 kB adds
                    // 20971520 bytes.
                    for (Debug.MemoryInfo memInfo : memInfos) {
                        //Calculate memory
                        if (runningProcesses.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                                || runningProcesses.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                                || runningProcesses.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                            freedMemory += memInfo.getTotalPss() * 1024;
                    }

                    // There is one entry for the single pid queried, so each listed process is
                    // killed once, by its process name.
                    for (Debug.MemoryInfo memInfo : memInfos) {
                        //Kill
                        Logger.log(TAG, "killing " + runningProcesses.get(i).processName);
                        activityManager.killBackgroundProcesses(runningProcesses.get(i).processName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built fresh on each call. It always holds the target package and the default launcher, plus
     * each boost whitelist entry that isProtectedPackage does not flag.
     */
    private ArrayList<String> getWhitelist() {
        ArrayList<String> whitelist = new ArrayList<>();
        // The target game goes in first, so the boost never kills the game it is about to launch.
        whitelist.add(appInfo.getPackageName());
        for (AppInfo appInfo : AppProcessUtil.getWhitelistApps()) {
            if (!ProcessManager.isProtectedPackage(appInfo.getPackageName())) {
                whitelist.add(appInfo.getPackageName());
            }
        }
        // Adding the default launcher spares the home screen from the kill pass.
        whitelist.add(AppUtil.getDefaultLauncherPackage(this));
        return whitelist;
    }

    /**
     * Fallback used when fewer than two running processes are visible. It kills background
     * processes for every installed app except system apps, this app and whitelisted packages.
     */
    private void killBackgroundApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ArrayList<String> whitelist = getWhitelist();

        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM has the value 1, so testing for == 1 is the same as testing for nonzero.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (packageInfo.packageName.equals("com.polaris.supercleaner")) continue;
            if (whitelist.contains(packageInfo.packageName)) continue;
            if (mActivityManager != null)
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
    }

    /**
     * Both rings take 10000 ms per turn and repeat forever, the outer one clockwise and the inner
     * one counter-clockwise. The interpolator set on the AnimatorSet applies to both children, so
     * they turn at a constant speed.
     */
    private void startRingAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(outerRing, "rotation", 0f, 359.5f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(innerRing, "rotation", 0f, -359.5f);
        animator.setDuration(10000);
        animator.setRepeatCount(Animation.INFINITE);
        animator1.setDuration(10000);
        animator1.setRepeatCount(Animation.INFINITE);
        ringAnimator.playTogether(animator, animator1);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.start();
    }

    private void loadGameInfo() {
        gameNameView.setText(appInfo.getAppName());
        PackageInfo packageInfo = null;
        // If the package is not installed, the exception is logged, packageInfo stays null and the
        // icon from the layout is kept.
        try {
            packageInfo = getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable drawable = null;
        if (packageInfo != null) {
            drawable = packageInfo.applicationInfo.loadIcon(getPackageManager());
        }
        if (drawable != null) {
            gameIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gameIcon.setImageDrawable(drawable);
        }

        // AsyncTask.execute(Runnable) uses the default serial executor, the same one
        // KillProcessTask is queued on. So the kill runs only after RunnableBoost has finished.
        AsyncTask.execute(new RunnableBoost());

        // The counter climbs to 86 over 3000 ms while the kill runs. PostBoostRunnable later
        // replaces this listener and carries the counter on to 100.
        speedingText.animateTo(86, 3000);
        speedingText.setAnimEndListener(new SpeedingAnimListener(this));
    }

    /**
     * The IDs come from the app's R class. A view of a different type in the layout makes its cast
     * throw ClassCastException.
     */
    private void bindViews() {
        gameIcon = (CircleImageView) findViewById(com.polaris.supercleaner.R.id.iv_game_icon);
        innerRing = (ImageView) findViewById(com.polaris.supercleaner.R.id.iv_inner_ring);
        outerRing = (ImageView) findViewById(com.polaris.supercleaner.R.id.iv_outter_ring);
        gameNameView = (TextView) findViewById(com.polaris.supercleaner.R.id.tv_game_name);
        speedingText = (RaiseNumberTextView) findViewById(com.polaris.supercleaner.R.id.tv_speeding);
    }

}
