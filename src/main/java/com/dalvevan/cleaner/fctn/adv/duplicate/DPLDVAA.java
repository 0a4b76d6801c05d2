/*
 * Activity that shows the scanned duplicate photos split into fixed-size groups, one list row per
 * group with up to four thumbnails. onCreate takes the shared duplicateData.duplicateItems list,
 * chunks it by ProcessCache.maxGroupSize into groups, and hands those to the inner ListAdapter; a
 * tap on a row goes to ListItemClickListener with the row position. computeSizes measures the
 * screen once and sets both the thumbnail size the adapter uses and the heights of the three
 * layout sections. When the activity was started with OPENED_DIRECTLY or as a MAIN action, going
 * back or up also starts MAA.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import app.util.log.Logger;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.ui.main.MAA;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DPLDVAA extends AppCompatActivity {
    /**
     * Thumbnail height in pixels, 10 percent of the screen height; set in computeSizes and used
     * for every Glide request in the adapter.
     */
    private int thumbHeight;
    /**
     * Thumbnail width in pixels, 15 percent of the screen width.
     */
    private int thumbWidth;
    Context context;
    ListView listView;
    TextView titleText;
    LinearLayout topLayout;
    LinearLayout midLayout;
    ImageView infoImage;
    /**
     * Set by readIntentExtras; when true, back navigation starts MAA before this activity closes.
     */
    private boolean openedDirectly;
    /**
     * Chunks of duplicateItems, each holding at most maxGroupSize items; the adapter keeps a
     * reference to this same list.
     */
    ArrayList<ArrayList<DuplicateItem>> groups = new ArrayList<>();

    private int screenHeight;

    /**
     * Sizes are derived as integer percentages of the display. For example, on a 1080x1920 screen
     * the thumbnail is 162x192 pixels. If no WindowManager is returned, the metrics keep their
     * default values.
     */
    private void computeSizes() {
        DisplayMetrics resdisplaymetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(resdisplaymetrics);
        }
        screenHeight = resdisplaymetrics.heightPixels;
        thumbWidth = (resdisplaymetrics.widthPixels * 15 / 100);
        thumbHeight = (screenHeight * 10 / 100);
        // applyLayoutHeights needs topLayout, midLayout and listView, so findViews must already
        // have run.
        applyLayoutHeights();
    }

    private void findViews() {
        // context is set here, and computeSizes uses it right after, so this method has to run
        // first.
        context = this;
        topLayout = (LinearLayout)findViewById(R.id.top_layout);
        midLayout = (LinearLayout)findViewById(R.id.mid_layout);
        listView = (ListView)findViewById(R.id.listview_sublist);
        infoImage = (ImageView)findViewById(R.id.image_info);
        titleText = (TextView)findViewById(R.id.textview);
    }

    /**
     * An explicit OPENED_DIRECTLY extra of true wins; otherwise an intent whose action is MAIN
     * also counts as opened directly.
     */
    private void readIntentExtras() {
        openedDirectly = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        if(openedDirectly == false) {
            if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.MAIN")) {
                openedDirectly = getIntent().getAction().equals("android.intent.action.MAIN");
            }
        }
    }

    /**
     * Splits the screen height 18, 7 and 75 percent between the top block, the middle block and
     * the list. For example, 1920 px gives 345, 134 and 1440. The casts require all three views to
     * sit in a RelativeLayout.
     */
    private void applyLayoutHeights() {
        RelativeLayout.LayoutParams toplayoutparams = (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
        toplayoutparams.height = (screenHeight * 18 / 100);
        topLayout.setLayoutParams(toplayoutparams);
        RelativeLayout.LayoutParams midlayoutparams = (RelativeLayout.LayoutParams)midLayout.getLayoutParams();
        midlayoutparams.height = (screenHeight * 7 / 100);
        midLayout.setLayoutParams(midlayoutparams);
        RelativeLayout.LayoutParams listviewparams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
        listviewparams.height = (screenHeight * 75 / 100);
        listView.setLayoutParams(listviewparams);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with Calligraphy so that its font handling applies to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onBackPressed() {
        // MAA is started before the normal back handling finishes this activity, so the main
        // screen comes up next.
        if(openedDirectly) {
            Intent localIntent = new Intent(getApplicationContext(), MAA.class);
            startActivity(localIntent);
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duplicate_partition);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.item_duplicate_photos);
        }

        // The order is required: findViews sets the context and views, computeSizes resizes them,
        // then the intent extras are read.
        findViews();
        computeSizes();
        readIntentExtras();

        // If the shared list is empty, no groups are made and the list shows no rows.
        ArrayList<DuplicateItem> list = MAPP.getInstance().duplicateData.duplicateItems;
        // The list is cleared so the groups are rebuilt from the shared list each time onCreate
        // runs.
        groups.clear();
        // split the duplicates into groups of at most maxGroupSize items
        for (int i = 0; i < list.size(); i++) {
            // A new group starts when there is none yet or the last one already holds maxGroupSize
            // items. For example, with maxGroupSize 4 and 10 items, the groups hold 4, 4 and 2.
            if (groups.size() > 0) {
                if (((ArrayList) groups.get(groups.size() - 1)).size() < ProcessCache.maxGroupSize)
                    ((ArrayList) groups.get(groups.size() - 1)).add(list.get(i));
                else {
                    groups.add(new ArrayList<DuplicateItem>());
                    groups.get(groups.size() - 1).add(list.get(i));
                }
            } else {
                groups.add(new ArrayList<DuplicateItem>());
                groups.get(groups.size() - 1).add(list.get(i));
            }
        }
        listView.setAdapter(new ListAdapter(context, groups));
        // The info image opens the group detail dialog through GroupDetailClickListener, which
        // gets this activity.
        infoImage.setOnClickListener(new GroupDetailClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuItem);
            // The toolbar up arrow acts exactly like back, including the MAA launch.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

    }

    /**
     * One row per group; rows are sized with the outer activity's thumbWidth and thumbHeight.
     */
    class ListAdapter extends BaseAdapter {

        Context context;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        LinearLayout groupLayout;
        TextView titleText;

        private LayoutInflater inflater;

        ArrayList<ArrayList<DuplicateItem>> groups;

        ListAdapter(Context context, ArrayList<ArrayList<DuplicateItem>> g) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.groups = g;

        }
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.size();
        }
        @Override
        public long getItemId(int i) {
            return groups.size();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row, and the img, text and layout fields then point at that
            // row until the next call.
            View v = inflater.inflate(R.layout.item_duplicate_group, null);
            img1 = (ImageView)v.findViewById(R.id.imgg1);
            img2 = (ImageView)v.findViewById(R.id.imgg2);
            img3 = (ImageView)v.findViewById(R.id.imgg3);
            img4 = (ImageView)v.findViewById(R.id.imgg4);
            titleText = (TextView)v.findViewById(R.id.textview);
            groupLayout = (LinearLayout)v.findViewById(R.id.group_layout);
            // Group titles are numbered from 1; position 0 shows the str_group text followed by
            // (1).
            String gropupId = getResources().getString(R.string.str_group) + " (" + (position + 1) + ")";
            titleText.setText(gropupId);
            Logger.debug("DuplctPart???" , groups.get(position).toString() + "\n" + groups.get(position).size());
            // show up to four thumbnails, a placeholder for each missing one
            if (groups.get(position).size() > 0) {
                // The group's first photo is loaded from its file path and center-cropped to the
                // thumbnail size.
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(groups.get(position).get(0).path));
                RequestOptions requestOptions = new RequestOptions().override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img1);
            } else {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(""));
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img1);
            }
            // Slots 2 to 4 follow the same pattern, each needing one more item in the group. For
            // example, a group of 2 fills img1 and img2, and img3 and img4 take the placeholder
            // branch.
            if (groups.get(position).size() > 1) {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(groups.get(position).get(1).path));
                RequestOptions requestOptions = new RequestOptions().override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img2);
            } else {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(""));
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img2);
            }
            if (this.groups.get(position).size() > 2) {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(groups.get(position).get(2).path));
                RequestOptions requestOptions = new RequestOptions().override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img3);
            } else {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(""));
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img3);
            }
            if (this.groups.get(position).size() > 3) {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(groups.get(position).get(3).path));
                RequestOptions requestOptions = new RequestOptions().override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img4);
            } else {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(new File(""));
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).override(thumbWidth, thumbHeight).centerCrop();
                drawableRequestBuilder.apply(requestOptions);
                drawableRequestBuilder.into(img4);
            }
            // The position passed to the listener indexes into groups.
            v.setOnClickListener(new ListItemClickListener(this, position));
            return v;
        }
    }
}
