package com.dalvevan.cleaner.fctn.adv.speedup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Game boost: the games the user added, as "label@package" entries. Tapping one boosts it through
 * SPDGMAA; a long press offers removing or uninstalling it.
 */
public class GMBSTAA extends BaseActivity implements View.OnClickListener {
    private static final String PREFS = "game_boost";
    private static final String KEY_GAMES = "games";

    ArrayList<String> gameList = new ArrayList<>();
    GridView gameGrid;
    ProgressDialog progressDialog;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_boost;
    }

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.str_game_boost);
        }
        gameGrid = (GridView) findViewById(R.id.gv_games);
        emptyView = findViewById(R.id.ll_empty_games);
        findViewById(R.id.btn_add_game).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadingTask(this).execute();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, GMALAA.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void loadGames() {
        ArrayList<String> games = getGameList();
        if (games.isEmpty()) {
            showEmptyView();
            return;
        }
        gameGrid.setAdapter(new GameListAdepter(context, games, true));
        gameGrid.setNumColumns(4);
        showGameGrid();
    }

    ArrayList<String> getGameList() {
        gameList = readGames(this);
        Collections.sort(gameList, new GameNameComparator(this));
        return gameList;
    }

    void removeGame(String pkg) {
        ArrayList<String> games = readGames(this);
        for (int i = games.size() - 1; i >= 0; i--) {
            if (games.get(i).endsWith("@" + pkg)) {
                games.remove(i);
            }
        }
        saveGames(this, games);
    }

    void showGameGrid() {
        gameGrid.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    void showEmptyView() {
        gameGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    static ArrayList<String> readGames(Context context) {
        return new ArrayList<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_GAMES, new HashSet<String>()));
    }

    static void saveGames(Context context, ArrayList<String> games) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_GAMES, new HashSet<>(games)).apply();
    }

    class GameListAdepter extends BaseAdapter {
        final GMBSTAA outer = GMBSTAA.this;
        final Context context;
        final LayoutInflater inflater;
        private final ArrayList<String> games;
        // fades the icons in when the grid is first shown
        private final boolean animate;

        GameListAdepter(Context context, ArrayList<String> games, boolean animate) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.games = games;
            this.animate = animate;
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_game_grid, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_game);
            String[] parts = games.get(position).split("@");
            ((TextView) view.findViewById(R.id.tv_game)).setText(parts[0]);
            try {
                icon.setImageDrawable(context.getPackageManager().getApplicationIcon(parts[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            }
            view.setOnClickListener(new GameClickListener(this, position));
            view.setOnLongClickListener(new GameLongClickListener(this, position, icon));
            return view;
        }
    }
}
