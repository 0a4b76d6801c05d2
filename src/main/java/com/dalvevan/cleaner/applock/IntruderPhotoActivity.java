/*
 * Pages through intruder photos full screen and shows the locked app's label and icon and the
 * photo's time for the current one. The path list and the start index arrive in the launching
 * Intent. The same list object is shared with PhotoPagerAdapter, so removing a path in
 * deleteCurrentPhoto and then calling notifyDataSetChanged is what updates the pager. Each page
 * change and each deletion re-reads the current item through refreshPhotoInfo, and the activity
 * finishes once no photos remain.
 */
package com.dalvevan.cleaner.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.alk.applock.IntruderPhotoStore;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.polaris.supercleaner.R;

import app.util.log.Logger;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntruderPhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  /**
   * Shared by reference with pagerAdapter; it is null if the Intent carries no list.
   */
  private List<String> photoPaths;
  private ViewPager viewPager;
  private ImageView iconView;
  private TextView nameView;
  private TextView timeView;
  private PhotoPagerAdapter pagerAdapter;
  /**
   * Confirms deleting the photo on screen. The message is recoloured as in
   * IntruderMugshotActivity; if the field lookup fails, the error is logged and the default colour
   * stays.
   */
  private void showDeleteDialog() {
    Dialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.prompts)
        .setMessage(R.string.delete_intruder_photo_desc)
        .setNegativeButton(R.string.btn_cancel, new DeletePhotoCancelListener())
        .setPositiveButton(R.string.btn_delete, new DeletePhotoConfirmListener())
        .create();
    dialog.show();
    try {
      // Recolour the dialog's message text via the internal alert controller
      Field alertController = AlertDialog.class.getDeclaredField("a");
      alertController.setAccessible(true);
      Object controller = alertController.get(dialog);
      Field messageView = controller.getClass().getDeclaredField("mMessageView");
      messageView.setAccessible(true);
      TextView messageViewObj = (TextView) messageView.get(controller);
      messageViewObj.setTextColor(this.getResources().getColor(R.color.text_color_sub));
    } catch (IllegalAccessException e) {
      Logger.logError(e);
    } catch (NoSuchFieldException e) {
      Logger.logError(e);
    }
  }

  private void refreshPhotoInfo() {
    // A null or empty list leaves the header views unchanged.
    if (this.photoPaths != null && !this.photoPaths.isEmpty()) {
      String currentPhoto = this.photoPaths.get(this.viewPager.getCurrentItem());
      String[] parts = currentPhoto.split("/");
      // For a path like /dir/com.example.app_1.jpg, fileName is com.example.app_1.jpg, and the
      // part before the first underscore, com.example.app, is used for both the label and the
      // icon.
      String fileName = parts[parts.length - 1];
      // The file name starts with the package name of the locked app
      String label = fileName.split("_")[0];
      label = AppUtil.getAppLabel(this, label);
      if (TextUtils.isEmpty(label)) {
        // Falls back to the app_name string from the org.litepal R class when no label is found.
        label = this.getString(org.litepal.R.string.app_name);
      }

      this.nameView.setText(label);
      // The icon is loaded at 40dp, with the generic Android mipmap as placeholder.
      ImageLoader.getInstance().loadAppIcon(fileName.split("_")[0], DensityUtils.dpToPx(MAPP.getContext(), 40.0F), R.mipmap.ic_android, this.iconView);
      Calendar c = Calendar.getInstance();
      // The time shown is the file's last-modified time, formatted as a 12-hour clock followed by
      // day/month/year.
      c.setTimeInMillis((new File(currentPhoto)).lastModified());
      String strTime = android.text.format.DateFormat.format("hh:mm a  dd/MM/yyyy", c).toString();
      if (TextUtils.isEmpty(strTime)) {
        this.timeView.setText("");
      } else {
        this.timeView.setText(strTime);
      }

    }
  }

  /**
   * Deletes the file, removes its path from the shared list and notifies the adapter. Because
   * getItemPosition returns POSITION_NONE, every page is rebuilt from the shortened list. The
   * activity closes when the last photo goes or when there was nothing to delete.
   */
  private void deleteCurrentPhoto() {
    if (this.photoPaths != null && this.photoPaths.size() != 0) {
      int index = this.viewPager.getCurrentItem();
      IntruderPhotoStore.deletePhoto(this.photoPaths.get(index));
      // index is an int, so this calls List.remove(int) rather than remove(Object).
      this.photoPaths.remove(index);
      this.pagerAdapter.notifyDataSetChanged();
      if (this.photoPaths.size() == 0) {
        this.finish();
      } else {
        this.refreshPhotoInfo();
      }

    } else {
      this.finish();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override 
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_intruder_photo, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override 
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_delete) {
      this.showDeleteDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    this.refreshPhotoInfo();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_intruder_photo;
  }

  @Override 
  public void releaseResources() {
    super.releaseResources();
    // Unregisters the page listener so onPageSelected no longer calls refreshPhotoInfo after
    // release.
    this.viewPager.removeOnPageChangeListener(this);
  }

  @Override
  public void setupViews() {
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.intruder_mugshot);
    this.setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    toolbar.setNavigationOnClickListener(new PhotoNavListener());
    this.photoPaths = getIntent().getStringArrayListExtra("extra_image_list");
    // Starts at index 0 when the Intent carries no index.
    int targetIndex = this.getIntent().getIntExtra("extra_image_index", 0);
    this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
    this.pagerAdapter = new PhotoPagerAdapter(this, this.photoPaths);
    this.viewPager.setAdapter(this.pagerAdapter);
    // The listener is added after setCurrentItem, so jumping to the start index doesn't trigger
    // onPageSelected. refreshPhotoInfo is instead called explicitly at the end, once the icon,
    // name and time views have been found.
    this.viewPager.setCurrentItem(targetIndex);
    this.viewPager.addOnPageChangeListener(this);
    this.iconView = (ImageView) this.findViewById(R.id.iv_icon);
    this.nameView = (TextView) this.findViewById(R.id.tv_name);
    this.timeView = (TextView) this.findViewById(R.id.tv_time);
    this.refreshPhotoInfo();
  }
  
  /**
   * Each page is a fresh PhotoView built in instantiateItem and returned as its own key object,
   * which isViewFromObject compares by identity.
   */
  class PhotoPagerAdapter extends PagerAdapter {   
    private Context context;
    private List<String> photoPaths; 
    public PhotoPagerAdapter(Context context, List<String> photoPaths) {
      this.context = context;
      this.photoPaths = photoPaths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return this.photoPaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      if (position >= 0 && position < this.photoPaths.size()) {
        String path = this.photoPaths.get(position);
        ImageView photo = new PhotoView(container.getContext());
        // Pages crop to fill and are padded 40dp at the sides and 16dp at the bottom; an empty
        // path leaves the view blank.
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = DensityUtils.dpToPx(this.context, 40.0F);
        int bottomPadding = DensityUtils.dpToPx(this.context, 16.0F);
        photo.setPadding(padding, 0, padding, bottomPadding);
        if (!TextUtils.isEmpty(path)) {
          Glide.with(this.context).load(path).into(photo);
        }

        // -1, -1 is MATCH_PARENT for both width and height.
        container.addView(photo, -1, -1);
        return photo;
      } else {
        return null;
      }
    }

    @Override
    public int getItemPosition(Object object) {
      // Reporting POSITION_NONE makes the pager drop and re-create every page on
      // notifyDataSetChanged, which deleteCurrentPhoto relies on.
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  class DeletePhotoConfirmListener implements DialogInterface.OnClickListener {
    @Override 
    public void onClick(DialogInterface dialog, int which) {
      // Deletes the current photo, which may finish the activity, and then dismisses the dialog.
      IntruderPhotoActivity.this.deleteCurrentPhoto();
      dialog.dismiss();
    }
  }

  class PhotoNavListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      finish();
    }
  }

  class DeletePhotoCancelListener implements DialogInterface.OnClickListener {
    @Override 
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
}
