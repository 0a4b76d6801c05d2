/*
 * Shows a spinning image with two captions and animates app icons that spiral into it during a
 * cleaning run, then reports the end of the run to an OnCleanListener. startClean or addFlake sets
 * the start state and requests a draw. Each onDraw then moves every flying icon one step and
 * speeds up or slows down the RotatingImageView, and it keeps redrawing until that image's tag
 * turns false. finishClean and cancelClean switch the state so the spin winds down, and the draw
 * that finds the tag false calls the listener and parks the state at complete.
 */
package com.lib.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.DensityUtils;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BatteryAppClosingLayout extends RelativeLayout {

    /**
     * One of the two methods is called when a run ends: from onDraw after the spin stops, or
     * directly from finishClean or cancelClean when no draw loop is running.
     */
    public interface OnCleanListener{
        void onCleanComplete();
        void onCleanCancel();
    }

    private RotatingImageView rotateImage;
    private TextView noPermissionText;
    private OnCleanListener cleanListener;
    /**
     * Becomes true on the first onDraw. Until then, and while the state is idle,
     * cancelClean and finishClean call the listener themselves, because the draw loop that
     * normally reports is not running.
     */
    private boolean hasDraw = false;
    private int STATE_IDLE = 0; // 初始状态
    /**
     * Start spins the image up. End and cancel spin it down and choose which callback onDraw
     * fires. Complete makes onDraw return at once, as idle does. Every change goes through
     * setmState, which logs it.
     */
    private int STATE_START = 1;
    private int STATE_END = 2;
    private int STATE_CANCEL = 3;
    private int STATE_COMPLETE = 4;
    private int state = STATE_IDLE;
    private final Context context;

    /**
     * Icons added by addFlake stay in this list after their life runs out; onDraw only skips them.
     */
    private List<FlyingIcon> flakes = new ArrayList<>();

    public BatteryAppClosingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The BELOW rules depend on the ids set here, so the caption sits under the image and the
     * dimmed no-permission text sits under the caption. configure(10,100,100), with the image's
     * frame time of 1, gives a speed step of 0.1 per frame.
     */
    private void initViews(){
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_HORIZONTAL);
        rotateImage = new RotatingImageView(context);
        rotateImage.setImageResource(R.drawable.battery_rotate_background);
        rotateImage.setId(R.id.save_battery_rotate_iv_id);
        this.addView(rotateImage,iconParams);

        LayoutParams underTextParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView underText = new TextView(context);
        underText.setText(R.string.closing_battery_draining_app);
        underText.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
        underText.setTextColor(Color.WHITE);
        underText.setGravity(Gravity.CENTER);
        underText.setId(R.id.save_battery_rotate_desc_id);
        underTextParams.topMargin = DensityUtils.dpToPx(context,25f);
        underTextParams.addRule(BELOW, R.id.save_battery_rotate_iv_id);
        this.addView(underText,underTextParams);

        LayoutParams noPermissionTextParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noPermissionTextParams.rightMargin = noPermissionTextParams.leftMargin = DensityUtils.dpToPx(context,28f);
        noPermissionText = new TextView(context);
        noPermissionText.setText(R.string.closing_battery_draining_app_nopermission);
        noPermissionText.setGravity(Gravity.CENTER);
        noPermissionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        noPermissionText.setTextColor(Color.WHITE);
        noPermissionText.setGravity(Gravity.CENTER);
        noPermissionTextParams.addRule(BELOW,R.id.save_battery_rotate_desc_id);
        noPermissionText.setAlpha(0.5f);
        this.addView(noPermissionText,noPermissionTextParams);

        rotateImage.configure(10,100,100);
    }

    public synchronized void startClean() {
        setmState(STATE_START);
        postInvalidate();
    }

    /**
     * loopIdle is read before the state changes because it decides whether onDraw will report
     * later. When it is true the listener is called here. If a draw has already happened, the
     * state then moves to complete so a later onDraw does not report again.
     */
    public void cancelClean(){
        Logger.log("cancelClean hasDraw = "+hasDraw+"onCleanListener = "+ cleanListener);
        boolean loopIdle = !hasDraw || state == STATE_IDLE;
        setmState(STATE_CANCEL);
        if(loopIdle && cleanListener != null){
            Logger.log("hasDraw && onCleanListener != null");
            cleanListener.onCleanCancel();
            if(hasDraw) setmState(STATE_COMPLETE);
        }
    }
    /**
     * Same flow as cancelClean, but with the end state and onCleanComplete.
     */
    public void finishClean(){
        boolean loopIdle = !hasDraw || state == STATE_IDLE;
        setmState(STATE_END);
        if(loopIdle && cleanListener != null){
            cleanListener.onCleanComplete();
            if(hasDraw) setmState(STATE_COMPLETE);
        }
    }

    public void hideNoPermissionText(){
        noPermissionText.setVisibility(View.GONE);
    }

    public int getmState() {
        return state;
    }

    /**
     * While idle or complete, only the children are drawn. Each icon with a lifeTime of 0 or more
     * is drawn, then aged by one step, so an icon lasts 101 frames (1000 down to 0 in steps of
     * 10).
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        hasDraw = true;
        if(state == STATE_IDLE || state == STATE_COMPLETE)
            return;

        for(int i = 0;i<flakes.size();i++){
            FlyingIcon flake = flakes.get(i);

            if (flake.getLifeTime() >= 0) {
                canvas.drawBitmap(flake.getBitmap(), flake.computeMatrix(), flake.getPaint());
                flake.decreaseLife();
            }
        }

        Logger.log("ondraw mState = " + this.state);
        if(state == STATE_START){
            rotateImage.spinUp();
        }else{
            rotateImage.spinDown();
        }

        // The tag stays true until spinDown brings the speed to zero, and while it is true the
        // view invalidates itself to keep the loop going. Once it is false, the end state gets
        // onCleanComplete and any other state gets onCleanCancel. The state then becomes complete
        // so the report is not repeated.
        if((boolean)rotateImage.getTag()){
            invalidate();
        }else{
            if(cleanListener != null){
                if(state == STATE_END){
                    cleanListener.onCleanComplete();
                }else{
                    cleanListener.onCleanCancel();
                }
            }
            setmState(STATE_COMPLETE);
        }
    }

    public void setOnCleanListener(OnCleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    public void setmState(int mState) {
        Logger.log("setmState mState = " + mState);
        this.state = mState;
    }

    /**
     * context is stored before initViews because initViews builds its children from that field.
     * setWillNotDraw(false) lets this layout's own onDraw run.
     */
    public BatteryAppClosingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setWillNotDraw(false);
        setPadding(0, DensityUtils.dpToPx(context,82.5f),0,0);
    }


    /**
     * The icon's start point comes from this layout's width and the rotating image's vertical
     * centre, so both must already be laid out. position chooses the orbit quadrant.
     */
    public synchronized void addFlake(Drawable drawable, int position){
        flakes.add(new FlyingIcon(position, this, rotateImage, drawable));
        setmState(STATE_START);
        postInvalidate();
    }


}
