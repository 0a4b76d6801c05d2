package com.dalvevan.cleaner.fctn.dev.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.dalvevan.cleaner.uttt.temperature.TemperatureLevel;
import com.polaris.supercleaner.R;

/**
 * The device's running state: CPU temperature read off the UI thread, with shortcuts to junk
 * cleaning and boost.
 */
public class DeviceRunStatusView extends LinearLayout implements Handler.Callback {
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    private TextView temperatureText;
    private TextView statusText;

    public DeviceRunStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        temperatureText = findViewById(R.id.tv_temperature);
        statusText = findViewById(R.id.tv_temperature_status);
        findViewById(R.id.tv_junk_clean).setOnClickListener(new HelpClickListener(this));
        findViewById(R.id.tv_boost).setOnClickListener(new BoostResultClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Thread(new TemperatureUpdater(this)).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int temp = (Integer) msg.obj;
        if (temp <= 0) {
            temperatureText.setText("--");
            return true;
        }
        Temperature temperature = CommonUtil.createTemperature(getContext(), temp);
        temperatureText.setText((int) temperature.getValue() + temperature.getUnit().getSymbol());
        switch (EnumSwitchMaps.$SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureState[TemperatureLevel.fromTemperature(temperature).ordinal()]) {
            case 1:
                statusText.setText(R.string.hardware_cpu_temp_ok);
                break;
            case 2:
                statusText.setText(R.string.hardware_cpu_temp_hot);
                break;
            default:
                statusText.setText(R.string.hardware_cpu_temp_overheating);
                break;
        }
        return true;
    }
}
