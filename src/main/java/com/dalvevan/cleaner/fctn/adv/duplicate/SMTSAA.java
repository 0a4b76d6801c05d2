package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Smart select settings: the order of the rules that pick the copy kept in each duplicate group.
 * Tapping a rule moves it up one place.
 */
public class SMTSAA extends AppCompatActivity implements View.OnClickListener {
    static final String DATE = "DATE";
    static final String SIZE = "SIZE";
    private static final String KEY_ORDER = "SMART_SELECT_ORDER";
    private static final String DEFAULT_ORDER = DATE + "," + SIZE;

    private DragLinearLayout criteriaLayout;
    private ArrayList<String> order;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smart_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.smart_select);
        }
        criteriaLayout = (DragLinearLayout) findViewById(R.id.ll_criteria);
        criteriaLayout.setOnViewSwapListener(new ViewSwapListener(this));
        findViewById(R.id.tv_reset).setOnClickListener(new ActionClickListener(this));
        showOrder(loadOrder());
    }

    private void showOrder(ArrayList<String> newOrder) {
        order = newOrder;
        criteriaLayout.removeAllViews();
        for (int i = 0; i < order.size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.item_smart_criterion, criteriaLayout, false);
            row.setTag(order.get(i));
            ((TextView) row.findViewById(R.id.tv_criterion)).setText(DATE.equals(order.get(i)) ? R.string.smart_newest : R.string.smart_largest);
            showRank(row, i);
            row.setOnClickListener(this);
            criteriaLayout.addView(row);
        }
    }

    @Override
    public void onClick(View view) {
        int index = criteriaLayout.indexOfChild(view);
        if (index > 0) {
            criteriaLayout.swapViews(index - 1, index);
        }
    }

    /**
     * Back to the default order.
     */
    void clearSelection() {
        SharedPrefsManager.getInstance().putString(KEY_ORDER, DEFAULT_ORDER);
        showOrder(new ArrayList<>(Arrays.asList(DEFAULT_ORDER.split(","))));
        setResult(RESULT_OK);
    }

    int positionOf(View view) {
        return order.indexOf((String) view.getTag());
    }

    void showRank(View view, int position) {
        ((TextView) view.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
    }

    void placeCriterion(int position, View view) {
        order.set(position, (String) view.getTag());
        SharedPrefsManager.getInstance().putString(KEY_ORDER, TextUtils.join(",", order));
        setResult(RESULT_OK);
    }

    static ArrayList<String> loadOrder() {
        return new ArrayList<>(Arrays.asList(SharedPrefsManager.getInstance().getString(KEY_ORDER, DEFAULT_ORDER).split(",")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
