/*
 * Builds the intruder photo list on a background thread and reports it to a PhotoListPresenter.
 * PhotoLoadTask reads IntruderPhotoStore and turns each photo into an IntruderEntity. It posts
 * message 100 with the list, or message 101 when the store returns none. PhotoHandler delivers
 * these on the Looper of the thread that built the loader. The handler holds the loader weakly,
 * and stop removes pending messages.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.applock.IntruderPhotoStore;
import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;
import com.dalvevan.cleaner.fctn.alk.entity.IntruderPhoto;
import com.dalvevan.cleaner.uttt.AppUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.R;

public class PhotoLoaderImpl implements PhotoLoader {
    private PhotoListPresenter presenter;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the loader must be
     * created on a thread that has one, normally the main thread.
     */
    private PhotoHandler handler = new PhotoHandler(this);

    public PhotoLoaderImpl(PhotoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {
        new Thread(new PhotoLoadTask()).start();

    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static class PhotoHandler extends Handler {
        private WeakReference<PhotoLoaderImpl> loaderRef;

        PhotoHandler(PhotoLoaderImpl loader) {
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoLoaderImpl loader = loaderRef.get();
            if (loader == null) return;
            // Message codes other than 100 and 101 are ignored.
            switch (msg.what) {
                case 100:
                    if (loader.presenter != null)
                        loader.presenter.onPhotosLoaded((List<IntruderEntity>) msg.obj);
                    break;
                case 101:
                    if (loader.presenter != null)
                        loader.presenter.onEmpty();
                    break;
            }
        }
    }

    class PhotoLoadTask implements Runnable {
        @Override
        public void run() {
            // 设置为后台线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            List<IntruderPhoto> photos = IntruderPhotoStore.getInstance().listPhotos();
            if (photos.isEmpty()) {
                handler.sendEmptyMessage(101);
            } else {
                List<IntruderEntity> intruderList = new ArrayList<>();
                for (IntruderPhoto photo : photos) {
                    String path = photo.getPath();
                    String[] split = path.split("/");
                    // The package name is the file name up to its first underscore; for example
                    // "/photos/com.example.app_123.jpg" gives "com.example.app".
                    String pkg = split[split.length - 1].split("_")[0];
                    String appName = AppUtil.getAppLabel(MAPP.getInstance(), pkg); // 通过包名获取应用名
                    // When no label is found for the package, the app_name string resource is used
                    // instead.
                    if (TextUtils.isEmpty(appName))
                        appName = MAPP.getInstance().getString(R.string.app_name);
                    // 获取拍照日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(new File(path).lastModified());
                    IntruderEntity photoBean = new IntruderEntity();
                    photoBean.setAppName(appName);
                    photoBean.setPath(path);
                    photoBean.setPackageName(pkg);
                    // Formatted from the file's last-modified time as a 12-hour time with AM/PM,
                    // two spaces, then day/month/year.
                    photoBean.setTime(DateFormat.format("hh:mm a  dd/MM/yyyy", calendar).toString());
                    intruderList.add(photoBean);
                }
                // Sent only when the store returned photos, so the list always has one entry per
                // photo and is never empty.
                Message message = handler.obtainMessage(100, intruderList);
                handler.sendMessage(message);
            }
        }
    }
}
