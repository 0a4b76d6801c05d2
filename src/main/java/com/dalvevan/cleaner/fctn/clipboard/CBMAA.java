package com.dalvevan.cleaner.fctn.clipboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.clb.monitor.ClipboardMonitor;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Clipboard manager: shows what is on the clipboard and what was copied before, and clears both.
 */
public class CBMAA extends BaseActivity implements View.OnClickListener {
    private TextView currentText;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clipboard_manager;
    }

    @Override
    public void initViews() {
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getString(R.string.item_clipboard_manager));
        currentText = (TextView) findViewById(R.id.tv_current);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            ClipboardMonitor.clear();
            refresh();
        }
    }

    private void refresh() {
        String text = ClipboardMonitor.getCurrentText();
        currentText.setText(TextUtils.isEmpty(text) ? getString(R.string.clipboard_empty) : text);
        List<String> history = ClipboardMonitor.getHistory();
        adapter.clear();
        adapter.addAll(history);
        emptyView.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
