package com.dalvevan.cleaner.fctn.adv.speedup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the apps that game boost lists: every launchable app, the ones already added checked.
 */
public class GMALAA extends BaseActivity implements View.OnClickListener {
    ArrayList<String> selectedItems = new ArrayList<>();
    ArrayList<Boolean> checkedStates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_add;
    }

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.game_add_title);
        }
        findViewById(R.id.btn_save_games).setOnClickListener(this);
        selectedItems = GMBSTAA.readGames(this);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<String> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String entry = info.loadLabel(pm) + "@" + info.activityInfo.packageName;
            if (!info.activityInfo.packageName.equals(getPackageName()) && !apps.contains(entry)) {
                apps.add(entry);
            }
        }
        Collections.sort(apps, new CacheNameComparator(this));
        for (String app : apps) {
            boolean checked = false;
            for (String game : selectedItems) {
                checked |= game.equalsIgnoreCase(app);
            }
            checkedStates.add(checked);
        }
        ((ListView) findViewById(R.id.lv_apps)).setAdapter(new CacheListAdapter(this, apps));
    }

    @Override
    public void onClick(View view) {
        GMBSTAA.saveGames(this, selectedItems);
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

    static class CacheListAdapter extends BaseAdapter {
        final GMALAA outer;
        final ArrayList<String> items;

        CacheListAdapter(GMALAA outer, ArrayList<String> items) {
            this.outer = outer;
            this.items = items;
        }

        static class ViewHolder {
            CheckBox checkBox;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(outer).inflate(R.layout.item_game_app, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_game_app);
            String[] parts = items.get(position).split("@");
            ((TextView) view.findViewById(R.id.tv_game_app)).setText(parts[0]);
            try {
                ((ImageView) view.findViewById(R.id.iv_game_app)).setImageDrawable(outer.getPackageManager().getApplicationIcon(parts[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.checkBox.setChecked(outer.checkedStates.get(position));
            view.setOnClickListener(new CacheItemClickListener(this, holder, position));
            return view;
        }
    }
}
