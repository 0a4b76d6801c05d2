/*
 * Drives the rocket cleaning screen. attach inflates the layout into a caller's container, binds
 * its views and at once starts an endless loop of rocket bobbing, flame flicker, star fade and
 * falling meteors. The caller then calls onReady and passes each cleaned app to addAppIcon, which
 * flies that app's icon into the rocket. Finally onCleanFinish pauses the loop so that
 * PauseListener can start the rocket-up exit set; older platforms start it directly. The state
 * field gates these steps, and the listener hears onStarted, onExitDone through EndHideListener,
 * or onInterrupted from interrupt.
 */
package app.clean.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.DensityUtils;
import app.util.log.Logger;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Random;

public class CleanAnimController {

    //动画
    FrameLayout leftAppLayout, rightAppLayout;

    /**
     * Falling meteor images, shown and animated by startLoopAnimation and hidden when the exit
     * animation starts.
     */
    ImageView leftBigMeteor, leftSmallMeteor;
    ImageView middleMeteor;
    ImageView rightBigMeteor, rightSmallMeteor;
    /**
     * Set by EndHideListener once it has reported onExitDone and reset by attach, so the exit
     * callback fires at most once per attach even when several EndHideListeners are registered.
     */
    boolean exitDone = false;
    /**
     * Every icon fly set that addAppIcon has started, kept so cancelAnimations can cancel the ones
     * still running.
     */
    private ArrayList<AnimatorSet> flyAnimators = new ArrayList<>();

    /**
     * 当前动画状态
     */
    private int state = 0; // 0: 未开始,1 动画就绪,2 循环动画中, 3 退出动画,4 中断
    /**
     * State captured by interrupt just before it switches to 4, so it can tell whether the exit
     * animation was already playing.
     */
    private int previousState = 0;

    ImageView rocket, rocketFlame;
    LinearLayout memorySizeLayout, rocketLayout;
    RelativeLayout containerLayout;
    View starBg;
    /**
     * Amount text built by showMemory: either one formatted resource string with an empty second
     * part, or the number and unit from formatSize.
     */
    private String[] memorySizeParts;
    TextView appNameView;
    TextView speedingView;
    private Context context;
    private long totalMemory;
    private int totalApps;

    private View rootView;
    /**
     * Package-private so EndHideListener can report through it; it may stay null, and each
     * callback site checks for that.
     */
    CleanAnimListener listener;
    /**
     * Both sets are created in attach; the loop set is filled by startLoopAnimation and the exit
     * set by playExitAnimation.
     */
    private AnimatorSet loopAnimatorSet, exitAnimatorSet;
    private ViewGroup container;

    public CleanAnimController(Context context, long totalMemory, int totalApps) {
        this.context = context;
        this.totalMemory = totalMemory;
        this.totalApps = totalApps;
    }

    /**
     * killedCount is the number of apps cleaned before this one. It is made one-based and capped
     * at totalApps, and its parity picks the column: 0 becomes 1 (left), 1 becomes 2 (right), and
     * with totalApps 5 a count of 7 becomes 5 (left).
     */
    public void addAppIcon(AppProcessInfo appInfo, int killedCount) {
        killedCount++;
        if (killedCount > totalApps) {
            killedCount = totalApps;
        }

        boolean isLeft = killedCount % 2 == 1;
        ImageView aBgImage = new ImageView(context);
        FrameLayout.LayoutParams bglp = new FrameLayout.LayoutParams(
                (int) DensityUtils.dpToPx(67),
                (int) DensityUtils.dpToPx(67)
        );
        bglp.gravity = Gravity.CENTER;
        aBgImage.setImageResource(R.drawable.ic_clean_app_bg);
        aBgImage.setLayoutParams(bglp);

        CircleImageView appImage = new CircleImageView(context);
        appImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable drawable = AppUtil.getAppIcon(context, appInfo.packageName);
        if (drawable != null) {
            appImage.setImageDrawable(drawable);
        } else {
            // With no icon from AppUtil and no static defaultIcon set, the method returns before
            // it adds any view or updates the texts.
            if (defaultIcon == null) {
                return;
            }
            appImage.setImageDrawable(defaultIcon);
        }
        FrameLayout.LayoutParams aplp = new FrameLayout.LayoutParams(
                (int) DensityUtils.dpToPx(50),
                (int) DensityUtils.dpToPx(50));
        aplp.gravity = Gravity.CENTER;
        appImage.setLayoutParams(aplp);

        // The 67dp background and the 50dp app image are both centered in one frame, so they move,
        // scale and fade together.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(aBgImage);
        frameLayout.addView(appImage);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Random vertical offset from 20dp up to, but not including, 150dp, so successive icons
        // start at different heights.
        lp.topMargin = new Random().nextInt((int) DensityUtils.dpToPx(130)) + (int) DensityUtils.dpToPx(20);

        Logger.log("leftAppear = " + isLeft);
        if (isLeft) {
            lp.gravity = Gravity.LEFT;
            leftAppLayout.addView(frameLayout, lp);
            // Starts 30dp past the column edge; animateAppIcon reads this translation as its
            // starting X.
            frameLayout.setTranslationX(-(int) DensityUtils.dpToPx(30));
            animateAppIcon(leftAppLayout, frameLayout, true);
        } else {
            lp.gravity = Gravity.RIGHT;
            rightAppLayout.addView(frameLayout, lp);
            frameLayout.setTranslationX((int) DensityUtils.dpToPx(30));
            animateAppIcon(rightAppLayout, frameLayout, false);
        }

        // Progress as killed of total, for example 3 of 8; the text is left empty when totalApps
        // is 0.
        String dText = "";
        if (totalApps > 0) {
            dText = context.getString(R.string.clean_app_percent, killedCount, totalApps);
        }
        speedingView.setText(dText);
        appNameView.setText(appInfo.appName);

    }

    //icon飞行动画
    private void animateAppIcon(final ViewGroup parent, final View icon, boolean isLeft) {
        // Over 500ms after a 200ms delay, X moves to the horizontal middle of the column and Y
        // goes from 0 to rocketLayout's top minus the icon's topMargin, so the icon ends level
        // with the rocket's top. Meanwhile it shrinks to 0.3 by 0.35 and fades to 0.1.
        float transX = isLeft ? parent.getWidth() / 2 - icon.getWidth() - icon.getLeft() : -parent.getWidth() / 2;
        ObjectAnimator flyAnim1 = ObjectAnimator.ofFloat(icon, "translationX", icon.getTranslationX(), transX);
        ObjectAnimator flyAnim2 = ObjectAnimator.ofFloat(icon, "translationY", 0, (rocketLayout.getTop() - ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).topMargin));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1, 0.35f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(icon, "alpha", 1, 0.95f, 0.1f);

        AnimatorSet iconSet = new AnimatorSet();
        // Recorded before it starts so that cancelAnimations can reach it.
        flyAnimators.add(iconSet);
        iconSet.play(flyAnim1).with(flyAnim2).with(scaleX).with(scaleY).with(alpha);
        iconSet.setDuration(500);
        iconSet.setStartDelay(200);
        iconSet.start();
        // RemoveViewListener detaches the icon when the set ends; adding it right after start
        // still catches that end.
        iconSet.addListener(new RemoveViewListener(this, parent, icon));
    }

    /**
     * Needs attach to have created exitAnimatorSet. The rocket rises from its current bob offset
     * to -300dp over 1000ms, and its alpha drops over 500ms after a 300ms delay, so it is fully
     * transparent at 800ms, before the rise ends.
     */
    void playExitAnimation() {
        hideMeteors();
        //火箭向上飞
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rocketLayout, "translationY", rocketLayout.getTranslationY(), DensityUtils.dpToPx(-300));
        anim1.setDuration(1000);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rocketLayout, "alpha", 1, 0);
        anim2.setInterpolator(new AccelerateInterpolator());
        anim2.setDuration(500);
        anim2.setStartDelay(300);
        if (loopAnimatorSet == null) {
            loopAnimatorSet = new AnimatorSet();
        }
        exitAnimatorSet.play(anim1).with(anim2);
        // Each call adds another EndHideListener to the same set; exitDone keeps the onExitDone
        // callback to a single one.
        exitAnimatorSet.addListener(new EndHideListener(this));
        exitAnimatorSet.start();
    }

    public int getState() {
        return state;
    }

    //结束动画
    public void onCleanFinish() {
        Logger.log("cleanFinish getmState() = " + getState());
        if (getState() != 2) {
            //只有当完全开始清理动画才接受关闭操作
            return;
        }
        //退出动画以后，忽略其他（其他动画）
        setState(3);
        //完成清理，播放第3段动画（火箭向上飞）
        if (loopAnimatorSet != null && loopAnimatorSet.isStarted()) {
            // AnimatorSet.pause exists only from API 19. Pausing freezes the rocket where it is,
            // and the PauseListener registered in startLoopAnimation then starts the exit set from
            // that position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //暂停动画
                loopAnimatorSet.pause();
            } else {//老版本强退
                playExitAnimation();
            }
        } else {
            // The loop is not running, so nothing has to be frozen first.
            playExitAnimation();
        }
        // Cleaning is done, so the text shows full progress, total of total.
        String dText = "";
        if (totalApps > 0) {
            dText = context.getString(R.string.clean_app_percent, totalApps, totalApps);
        }
        speedingView.setText(dText);
    }

    private void startLoopAnimation() {
        showMeteors();
        // All eight animators below run together and repeat forever; they stop only when the set
        // is paused or cancelled.
        rocket.setVisibility(View.VISIBLE);
        //火箭上下抖动
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rocketLayout, "translationY", 0, DensityUtils.dpToPx(75));
        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        anim1.setDuration(750);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(starBg, "alpha", 0f, 1f);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);
        anim2.setDuration(600);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setRepeatMode(ObjectAnimator.REVERSE);

        //火焰闪烁
        rocketFlame.setPivotY(0);//设置中心点
        // With pivotY at 0 the flame shrinks toward its top edge, where it meets the rocket, and
        // flickers between full and quarter height every 100ms.
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(rocketFlame, "scaleY", 1f, 0.25f);
        anim5.setRepeatCount(ObjectAnimator.INFINITE);
        anim5.setDuration(100);
        anim5.setRepeatMode(ObjectAnimator.REVERSE);

        // Meteors fall from above their place (-233dp or -96dp) to 500dp below and jump back on
        // each repeat. Durations from 1000 to 2300ms and small start delays keep them out of step.
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(leftBigMeteor, "translationY", -DensityUtils.dpToPx(233), DensityUtils.dpToPx(500));
        anim8.setRepeatCount(ObjectAnimator.INFINITE);
        anim8.setDuration(1000);

        ObjectAnimator anim9 = ObjectAnimator.ofFloat(leftSmallMeteor, "translationY", -DensityUtils.dpToPx(96), DensityUtils.dpToPx(500));
        anim9.setRepeatCount(ObjectAnimator.INFINITE);
        anim9.setDuration(2300);

        ObjectAnimator anim10 = ObjectAnimator.ofFloat(middleMeteor, "translationY", -DensityUtils.dpToPx(233), DensityUtils.dpToPx(500));
        anim10.setRepeatCount(ObjectAnimator.INFINITE);
        anim10.setDuration(1000);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(rightSmallMeteor, "translationY", -DensityUtils.dpToPx(96), DensityUtils.dpToPx(500));
        anim11.setRepeatCount(ObjectAnimator.INFINITE);
        anim11.setDuration(2000);

        ObjectAnimator anim12 = ObjectAnimator.ofFloat(rightBigMeteor, "translationY", -DensityUtils.dpToPx(233), DensityUtils.dpToPx(500));
        anim12.setRepeatCount(ObjectAnimator.INFINITE);
        anim12.setDuration(1200);

        anim10.setStartDelay(100);
        anim11.setStartDelay(120);
        if (loopAnimatorSet == null) {
            loopAnimatorSet = new AnimatorSet();
        }
        loopAnimatorSet.play(anim1).with(anim8).with(anim10).with(anim5).with(anim9).with(anim2).with(anim11).with(anim12);
        loopAnimatorSet.start();
        // addPauseListener exists only from API 19, and onCleanFinish pauses the set only on those
        // same levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loopAnimatorSet.addPauseListener(new PauseListener(this));
        }
    }

    /**
     * Acts only in state 1, which attach sets. It moves to the looping state and tells the
     * listener; calls in any other state are ignored, so onStarted fires at most once per attach.
     */
    public void onReady() {
        if (getState() != 1) {
            return;
        }
        setState(2);
        if (listener != null) {
            listener.onStarted();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Moves to state 4 and cancels the loop set, the exit set and every recorded icon set.
     * Cancelling a running set ends it, so its end listeners run and flying icons are removed.
     * Unlike interrupt, it does not notify onInterrupted.
     */
    public void cancelAnimations() {
        if (getState() == 4) {
            //已经中断了，没法再取消！！
            return;
        }
        setState(4);
        if (loopAnimatorSet != null) {
            loopAnimatorSet.cancel();
        }
        if (exitAnimatorSet != null) {
            exitAnimatorSet.cancel();
        }
        for (AnimatorSet set : flyAnimators) {
            if (set != null) {
                set.cancel();
            }
        }
    }

    public void setListener(CleanAnimListener listener) {
        this.listener = listener;
    }

    /**
     * Must come before the other animation calls, since it creates the views and both animator
     * sets that they dereference. It sets state 1, resets exitDone, fills the container with the
     * inflated layout and starts the loop through showMemory.
     */
    public void attach(ViewGroup container) {
        this.container = container;
        setState(1);
        rootView = View.inflate(context, R.layout.layout_clean_anim, null);
        rocket = new ImageView(context);
        loopAnimatorSet = new AnimatorSet();
        exitAnimatorSet = new AnimatorSet();
        exitDone = false;
        // -1 is MATCH_PARENT for both width and height.
        container.addView(rootView, new LinearLayout.LayoutParams(-1, -1));
        findViews();
        showMemory();
    }

    private void showMemory() {
        // From API 26 the total is shown raw inside the memory_clean_num_up string with an empty
        // unit part; below that, formatSize splits it into number and unit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            memorySizeParts = new String[2];
            memorySizeParts[0] = context.getResources().getString(R.string.memory_clean_num_up, String.valueOf(totalMemory));
            memorySizeParts[1] = "";
        } else {
            memorySizeParts = formatSize(totalMemory);
        }
        speedingView.setVisibility(View.VISIBLE);
        memorySizeLayout.setVisibility(View.VISIBLE);
        startLoopAnimation();
    }

    private void findViews() {
        leftAppLayout = (FrameLayout) rootView.findViewById(R.id.fl_left_app);
        rightAppLayout = (FrameLayout) rootView.findViewById(R.id.fl_right_app);

        leftBigMeteor = (ImageView) rootView.findViewById(R.id.iv_left_big_meteor);
        leftSmallMeteor = (ImageView) rootView.findViewById(R.id.iv_left_small_meteor);
        middleMeteor = (ImageView) rootView.findViewById(R.id.iv_middle_meteor);
        rightBigMeteor = (ImageView) rootView.findViewById(R.id.iv_right_big_meteor);
        rightSmallMeteor = (ImageView) rootView.findViewById(R.id.iv_right_small_meteor);

        rocket = (ImageView) rootView.findViewById(R.id.ivRocket);
        rocketFlame = (ImageView) rootView.findViewById(R.id.iv_rocket_flame);
        memorySizeLayout = (LinearLayout) rootView.findViewById(R.id.ll_memory_size);
        rocketLayout = (LinearLayout) rootView.findViewById(R.id.lly_rocket);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        starBg = rootView.findViewById(R.id.star_bg);
        appNameView = (TextView) rootView.findViewById(R.id.tv_app_name);

        speedingView = (TextView) rootView.findViewById(R.id.tv_speeding);
    }

    /**
     * Called when the exit starts, so the meteors are not seen while the rocket rises.
     */
    private void hideMeteors() {
        leftBigMeteor.setVisibility(View.GONE);
        rightSmallMeteor.setVisibility(View.GONE);
        middleMeteor.setVisibility(View.GONE);
        rightBigMeteor.setVisibility(View.GONE);
        leftSmallMeteor.setVisibility(View.GONE);
    }

    private void showMeteors() {
        leftBigMeteor.setVisibility(View.VISIBLE);
        rightSmallMeteor.setVisibility(View.VISIBLE);
        middleMeteor.setVisibility(View.VISIBLE);
        rightBigMeteor.setVisibility(View.VISIBLE);
        leftSmallMeteor.setVisibility(View.VISIBLE);
    }

    /**
     * Fallback icon for apps without one. While it is null, such apps get no icon and no text
     * update in addAppIcon.
     */
    public static Drawable defaultIcon;

    public interface CleanAnimListener {
        void onExitDone();
        void onInterrupted();
        void onStarted();
    }

    /**
     * Splits a byte count into a one-decimal number and a binary unit: 1536 gives 1.5 and KB, and
     * 3145728 gives 3.0 and MB. Below 1024 the number is not scaled. Formatting uses the default
     * locale, so the decimal mark may be a comma.
     */
    public static String[] formatSize(long size) {
        String[] result = new String[2];
        if (size < 0) {
            result[0] = "0";
            result[1] = "1";
        } else if (size < 1024) {
            result[0] = String.valueOf(size);
            result[1] = "B";
        } else if (size < 1048576) {
            result[0] = String.format("%.1f", size / 1024.0);
            result[1] = "KB";
        } else if (size < 1073741824) {
            result[0] = String.format("%.1f",  size / (1024.0 * 1024));
            result[1] = "MB";
        } else {
            result[0] = String.format("%.1f",  size / (1024.0 * 1024 * 1024));
            result[1] = "GB";
        }
        return result;
    }

    /**
     * Runs on every call and leaves icon fly sets alone. It cancels the loop and exit sets and,
     * unless the exit was already playing, reports onInterrupted. Cancelling a running exit set
     * reaches EndHideListener, which reports onExitDone instead.
     */
    public void interrupt() {
        previousState = state;
        setState(4);
        if (loopAnimatorSet != null) {
            loopAnimatorSet.cancel();
        }

        if (exitAnimatorSet != null) {
            exitAnimatorSet.cancel();
        }
        if (previousState != 3) {
            if (listener != null) {
                listener.onInterrupted();
            }
        }
        String dText = "";
        if (totalApps > 0) {
            dText = context.getString(R.string.clean_app_percent, totalApps, totalApps);
        }
        speedingView.setText(dText);
    }
}
