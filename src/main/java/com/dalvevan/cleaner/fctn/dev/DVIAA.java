package com.dalvevan.cleaner.fctn.dev;

import android.content.Context;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.HardwareInfo;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Device info: the running state on top, then the hardware of the phone.
 */
public class DVIAA extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initViews() {
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getString(R.string.item_device_info));
        setValue(R.id.tv_model, HardwareInfo.getBrand() + " " + HardwareInfo.getModel());
        setValue(R.id.tv_system, "Android " + HardwareInfo.getSystemVersion());
        setValue(R.id.tv_cpu, HardwareInfo.getCpuInfo(this));
        setValue(R.id.tv_ram, HardwareInfo.getTotalStorage(this));
        setValue(R.id.tv_storage, HardwareInfo.getStorageInfo(this));
        setValue(R.id.tv_resolution, HardwareInfo.getScreenResolution(this));
        setValue(R.id.tv_rear_camera, HardwareInfo.getRearCameraMegapixels(this));
        setValue(R.id.tv_front_camera, HardwareInfo.getFrontCameraMegapixels(this));
    }

    private void setValue(int id, String value) {
        ((TextView) findViewById(id)).setText(value == null ? "--" : value);
    }
}
