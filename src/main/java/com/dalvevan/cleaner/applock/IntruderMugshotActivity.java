/*
 * Lists captured intruder photos and lets the user delete them all or open lock settings. The
 * activity is the view for a PhotoListPresenter, which it creates and starts in each onStart and
 * detaches in releaseResources. The presenter's view callbacks drive the loading animation, the
 * photo list and the empty state. showPhotos mirrors the latest list into items, and the
 * delete-all flow later walks that list on a background thread, removing each file through
 * IntruderPhotoStore. Scrolling fades a header view in over a fixed range of scroll positions.
 */
package com.dalvevan.cleaner.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.applock.IntruderPhotoStore;
import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;
import com.dalvevan.cleaner.fctn.alk.lock.PhotoListPresenter;
import com.dalvevan.cleaner.fctn.alk.lock.PhotoListView;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntruderMugshotActivity extends BaseActivity implements PhotoListView, 
    PermissionHelper.PermissionResultCallback {
  private IntruderAdapter adapter;
  private View headerView;
  private View emptyView;
  private View tipView;
  private MenuItem deleteItem;
  /**
   * Copy of the list last passed to showPhotos, and the source of the paths DeleteAllTask removes.
   * If it is empty, delete-all removes no files.
   */
  private List<IntruderEntity> items = new ArrayList<>();
  private PhotoListPresenter presenter;
  private LottieAnimationView loadingView;
  /**
   * Asks for confirmation before deleting every photo. The message text is recoloured after
   * show(); if a field is missing or inaccessible, the error is logged and the dialog keeps its
   * default colour.
   */
  private void showDeleteAllDialog() {
    Dialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.delete_all_photos)
        .setMessage(R.string.delete_all_intruders_desc)
        .setNegativeButton(R.string.btn_cancel, new DeleteAllCancelListener())
        .setPositiveButton(R.string.btn_delete, new DeleteAllConfirmListener())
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
      messageViewObj.setTextColor(getResources().getColor(R.color.text_color_sub));
    } catch (IllegalAccessException e) {
      Logger.logError(e);
    } catch (NoSuchFieldException e) {
      Logger.logError(e);
    }
  }

  @Override 
  protected void attachBaseContext(Context context) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
  }

  @Override
  public void showEmpty() {
    // The stub is inflated once and the resulting view is kept. After inflate() the stub leaves
    // the hierarchy, so a second lookup of the stub would return null.
    if (emptyView == null) {
      ViewStub stub = (ViewStub) findViewById(R.id.stub_empty_view);
      emptyView = stub.inflate();
    }

    emptyView.setVisibility(View.VISIBLE);
    if (tipView != null) {
      tipView.setVisibility(View.GONE);
    }

    // deleteItem is null until the options menu is created, so the empty state may arrive before
    // the menu exists.
    if (deleteItem != null) {
      deleteItem.setVisible(false);
    }

    if (adapter != null) {
      adapter.clearItems();
    }
  }

  @Override 
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The intruder prompt from AppLockManager is offered each time the activity is created.
    AppLockManager.showEnableIntruderDialog(this);
  }

  @Override 
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_intruder_mugshot, menu);
    deleteItem = menu.findItem(R.id.action_delete);
    // Delete is offered only when IntruderPhotoStore reports stored photos; showEmpty hides it
    // again later.
    deleteItem.setVisible(IntruderPhotoStore.hasPhotos());
    return super.onCreateOptionsMenu(menu);
  }

  @Override 
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_delete) {
      showDeleteAllDialog();
      return true;
    } else if (id == R.id.action_settings) {
      openActivity(LockSettingsActivity.class);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override 
  public int getLayoutResId() {
    return R.layout.activity_intruder_mugshot;
  }

  @Override 
  public void showLoading() { }

  @Override 
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grntResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grntResults);
    PermissionHelper.notifyPermissionResults(requestCode, permissions, grntResults, this);
  }

  @Override 
  public void onStart() {
    super.onStart();
    // A fresh presenter is built on every start, and releaseResources detaches whichever one is
    // current.
    presenter = new PhotoListPresenter(this);
    presenter.start();
  }

  @Override 
  public void onPermissionsGranted(int requestCode, List<String> permissions) { }

  @Override 
  public void releaseResources() {
    super.releaseResources();
    if (presenter != null) {
      presenter.detach();
    }
    
    if (items != null && !items.isEmpty()) {
      items.clear();
    }
  }

  @Override
  public void setupViews() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.intruder_mugshot);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    toolbar.setNavigationOnClickListener(new MugshotNavListener());
    headerView = findViewById(R.id.view);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    NestedScrollView scrollView = findViewById(R.id.scroll_view);
    scrollView.setOnScrollChangeListener(new MugshotScrollListener());
    adapter = new IntruderAdapter(this);
    recyclerView.setAdapter(adapter);
    tipView = findViewById(R.id.tv_tip);
    // The header starts invisible; MugshotScrollListener raises its alpha as the content scrolls.
    headerView.setAlpha(0);
    loadingView = findViewById(R.id.animation_loading);
  }

  @Override 
  public void hideLoading() {
    loadingView.cancelAnimation();
    loadingView.setVisibility(View.GONE);
  }

  @Override 
  public void showPhotos(List<IntruderEntity> list) {
    // Results arriving after the activity is destroyed are dropped, so no views are touched.
    if (destroyed) {
      return;
    } else {
      if (emptyView != null) {
        emptyView.setVisibility(View.GONE);
      }

      if (tipView != null) {
        tipView.setVisibility(View.VISIBLE);
      }

      // The adapter shows the list, while items keeps its own copy for the delete-all task.
      adapter.setItems(list);
      items.clear();
      items.addAll(list);
    }
  }

  @Override 
  public void onPermissionsDenied(int requestCode, List<String> permissions) {
    // Only a permanent denial is recorded, as true under the camera-permission key in
    // SharedPrefsManager. An ordinary denial leaves no record.
    if (PermissionHelper.isPermissionPermanentlyDenied(this, permissions)) {
      SharedPrefsManager.getInstance().putBoolean("boolean_camera_perm_permanently_denied", true);
    }
  }

  class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    @Override 
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  class MugshotScrollListener implements NestedScrollView.OnScrollChangeListener {
    @Override 
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // Alpha is 0 below 262, 1 above 362 and linear in between. At scrollY 312, (312 - 262) / 100
      // gives 0.5.
      if (scrollY < 262) {
        IntruderMugshotActivity.this.headerView.setAlpha(0);
      }

      if (scrollY > 362) {
        IntruderMugshotActivity.this.headerView.setAlpha(1);
      }

      if (scrollY >= 262 && scrollY <= 362) {
        float percent = (scrollY - 262) * 1f / 100;
        IntruderMugshotActivity.this.headerView.setAlpha(percent);
      }
    }
  }

  class DeleteAllTask implements Runnable {
    @Override 
    public void run() {
      // Runs on its own thread and deletes the file at each entry's path through
      // IntruderPhotoStore.
      Iterator iterator = IntruderMugshotActivity.this.items.iterator();

      while (iterator.hasNext()) {
        IntruderEntity item = (IntruderEntity) iterator.next();
        IntruderPhotoStore.deletePhoto(item.getPath());
      }
    }
  }

  class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    @Override 
    public void onClick(DialogInterface dialog, int which) {
      // The list and menu are cleared on the UI thread first and the files are deleted afterwards
      // in the background, so the screen empties without waiting on disk work.
      IntruderMugshotActivity.this.adapter.clearItems();
      IntruderMugshotActivity.this.showEmpty();
      IntruderMugshotActivity.this.deleteAllInBackground();
    }
  }

  class MugshotNavListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      finish();
    }
  }

  /**
   * Each call starts a new thread running DeleteAllTask.
   */
  private void deleteAllInBackground() {
    (new Thread(new DeleteAllTask())).start();
  }
}
