/*
 * Base activity that holds an LRU bitmap cache sized from the heap, created in onCreate and
 * emptied in onDestroy. It also keeps a paused flag guarded by a lock. Scroll-state and lifecycle
 * callbacks change the flag through setPaused, which wakes threads waiting on the lock whenever
 * the flag is cleared.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.polaris.supercleaner.R;

public class ImageCacheActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    private LruCache<String, Bitmap> bitmapCache;
    protected boolean paused = false;
    private final Object lock = new Object();

    // Cache size: half of the maximum heap, in kilobytes
    private void setupBitmapCache() {
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_android);
        // Example: a 256 MB maximum heap is 262144 KB, so the cache is given 131072.
        this.bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024) / 2);
    }

    /**
     * paused is written only under the lock, and clearing it calls notifyAll so that any thread
     * waiting on the lock sees the change.
     */
    public void setPaused(boolean z) {
        synchronized (this.lock) {
            this.paused = z;
            if (!this.paused) {
                this.lock.notifyAll();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupBitmapCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.bitmapCache.evictAll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // After finish, the item is still passed to super.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPaused(false);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        setPaused(false);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any state but a fling clears paused. During a fling, paused is set only below API 11.
        if (i != SCROLL_STATE_FLING) {
            setPaused(false);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setPaused(true);
        }
    }
}
