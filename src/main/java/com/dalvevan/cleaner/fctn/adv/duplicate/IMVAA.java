package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.polaris.supercleaner.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one photo of the duplicate list full size with its details, and can delete it. The deleted
 * path goes back to the caller as the "PATH" result.
 */
public class IMVAA extends AppCompatActivity implements View.OnClickListener {
    private String path;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_viewer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        path = getIntent().getStringExtra("PATH");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(path == null ? "" : new File(path).getName());
        }
        if (path != null) {
            Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.iv_image));
        }
        findViewById(R.id.btn_info).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_info) {
            new AlertDialog.Builder(this)
                    .setMessage(getIntent().getStringExtra("INFO"))
                    .setPositiveButton(android.R.string.ok, new ViewerNoopClickListener(this))
                    .show();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.item_duplicate_photos);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(R.string.dup_delete_one);
        dialog.findViewById(R.id.ll_no).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new ConfirmClickListener(this, dialog));
        dialog.show();
    }

    void deleteSelected() {
        if (path == null || !new File(path).delete()) {
            ToastUtils.show(this, R.string.dup_delete_error);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new ScanCompletedListener(this));
        setResult(RESULT_OK, new Intent().putExtra("PATH", path));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MAPP.getInstance().duplicateData.viewerOpened = false;
        ProcessCache.imageViewerOpened = false;
    }
}
