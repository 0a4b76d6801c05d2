package com.lib.battery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image that turns by its current speed in degrees on each spinUp or spinDown call, ramping the
 * speed toward targetSpeed or toward zero. Its tag holds a Boolean that stays true until a
 * spin-down reaches zero.
 */
public class RotatingImageView extends AppCompatImageView {
    private long spinUpDuration = 1000;
    private long spinDownDuration = 1000;
    private long frameTime;
    private long targetSpeed;

    private float speed;
    private float accelStep;
    private float decelStep;

    public RotatingImageView(Context context) {
        this(context,null);
    }

    public RotatingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frameTime = 1;
        targetSpeed = 10;
        speed = 0f;
        accelStep = 0f;
        decelStep = 0f;
        setTag(true);
    }

    /**
     * Each step is targetSpeed divided by the number of frames in its ramp, so
     * configure(10,100,100) with a frameTime of 1 gives 0.1 per call. Before configure, both steps
     * are 0 and the speed never changes.
     */
    public void configure(long targetSpeed, long spinUpDuration, long spinDownDuration){
        this.targetSpeed = targetSpeed;
        this.spinUpDuration = spinUpDuration;
        this.spinDownDuration = spinDownDuration;
        this.accelStep = targetSpeed / ((float)spinUpDuration / (float)frameTime);
        this.decelStep = targetSpeed / ((float)spinDownDuration / (float)frameTime);
    }

    public void spinUp(){
        if(speed < targetSpeed){
            speed += accelStep;
        }
        setRotation(getRotation() + speed);
    }

    /**
     * The last step can leave speed slightly below zero. The next call then clamps it to 0 and
     * sets the tag false, which BatteryAppClosingLayout reads as the end of the spin.
     */
    public void spinDown(){
        if(speed > 0){
            speed -= decelStep;
        }else{
            speed = 0f;
            setTag(false);
        }
        setRotation(getRotation() + speed);
    }
}
