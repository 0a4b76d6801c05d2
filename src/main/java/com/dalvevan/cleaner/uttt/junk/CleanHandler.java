/*
 * Relays clean and scan events, each arriving as a Message, to one of two listeners on the thread
 * that runs this Handler. The message's what code picks the callback: codes 0x04, 0x05, 0x0a and
 * 0x0b go to the CleanScanListener set by setProgressListener, and every other handled code goes
 * to the CleanCallback set by setListener. The context is held only weakly, so once it has been
 * collected every message is dropped without a callback. The three item lists never come from a
 * message; they must be set through their setters before code 0x0d arrives, or the listener
 * receives the initial empty lists.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.entity.CleanChildItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanHandler extends Handler {
    /**
     * Weak so that the handler and its queued messages do not keep the context reachable;
     * handleMessage gives up on a message as soon as get() returns null.
     */
    private WeakReference<Context> contextRef;
    private CleanScanListener progressListener;
    private CleanCallback listener;
    /**
     * These start as empty lists, so code 0x0d passes null only if a setter was given null; the
     * setters replace the reference and do not copy the list.
     */
    private List<CleanChildItem> junkItems = new ArrayList<>();
    private List<CleanChildItem> cacheItems = new ArrayList<>();
    private List<CleanChildItem> residueItems = new ArrayList<>();


    public CleanHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void setListener(CleanCallback listener) {
        this.listener = listener;
    }

    public void setProgressListener(CleanScanListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setJunkItems(List<CleanChildItem> junkItems) {
        this.junkItems = junkItems;
    }

    public void setCacheItems(List<CleanChildItem> cacheItems) {
        this.cacheItems = cacheItems;
    }

    public void setResidueItems(List<CleanChildItem> residueItems) {
        this.residueItems = residueItems;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Checked before any listener call, so callbacks never receive a null context; messages
        // that arrive after collection are lost, start and finish codes included.
        Context ctx = contextRef.get();
        if (null == ctx) return;
        long size;
        // A what value with no case falls through the switch with no effect. Each case does
        // nothing while its listener is unset, and the payload is cast only inside that check.
        switch (msg.what) {
            case 0x0:
                if (listener != null) {
                    listener.onAppScanStart(ctx);
                }
                break;
            case 0x01:
                if (listener != null) {
                    // arg1 and arg2 are passed through unchanged, with no range check.
                    listener.onAppScanProgress(ctx, msg.arg1, msg.arg2);
                }
                break;
            case 0x02:
                if (listener != null) {
                    // msg.obj must be a boxed Long: the cast and unboxing throw ClassCastException
                    // for any other type and NullPointerException for null.
                    size = (long) msg.obj;
                    listener.onAppScanSize(ctx, size);
                }
                break;
            case 0x03:
                if (listener != null) {
                    // Unchecked cast: a list with the wrong element type is not caught here, only
                    // when the listener reads one of its elements.
                    List<CleanChildItem> childItems = (List<CleanChildItem>) msg.obj;
                    listener.onAppScanFinish(ctx, childItems);
                }
                break;
            case 0x04:
                // The progress codes use progressListener alone, so they are delivered even when
                // no CleanCallback has been set.
                if (progressListener != null) {
                    progressListener.onScanStart(ctx);
                }
                break;
            case 0x05:
                if (progressListener != null) {
                    size = (long) msg.obj;
                    progressListener.onScanProgress(ctx, size);
                }
                break;
            case 0x06:
                if (listener != null) {
                    listener.onAppCleanStart(ctx);
                }
                break;
            case 0x07:
                if (listener != null) {
                    listener.onAppCleanProgress(ctx, msg.arg1, msg.arg2);
                }
                break;
            case 0x08:
                if (listener != null) {
                    size = (long) msg.obj;
                    listener.onAppCleanSize(ctx, size);
                }
                break;
            case 0x09:
                if (listener != null) {
                    List<CleanChildItem> childItems = (List<CleanChildItem>) msg.obj;
                    listener.onAppCleanFinish(ctx, childItems);
                }
                break;
            case 0x0a:
                if (progressListener != null) {
                    progressListener.onScanFinish(ctx);
                }
                break;
            case 0x0b:
                if (progressListener != null) {
                    long scannedSize = (long) msg.obj;
                    progressListener.onScanComplete(ctx, scannedSize);
                }
                break;
            case 0x0c:
                if (listener != null) {
                    // Code 0x0c and most codes after it call the listener without the context.
                    listener.onCleanFinish();
                }
                break;
            case 0x0d:
                if (listener != null) {
                    // Passes whichever lists the setters last stored; nothing is read from the
                    // message.
                    listener.onAllItemsScanned(junkItems, cacheItems, residueItems);
                }
                break;
            case 0x0e:
                if (listener != null) {
                    // msg.obj is cast to CleanChildItem; a null obj reaches the listener as null.
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemExpanded(item);
                }
                break;
            case 0x0f:
                if (listener != null) {
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemSkipped(item);
                }
                break;
            case 0x10:
                if (listener != null) {
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemDeleted(item);
                }
                break;
            case 0x11:
                if (listener != null) {
                    listener.onCleanCancel();
                }
                break;
            case 0x12:
                if (listener != null) {
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemSelected(item);
                }
                break;
            case 0x13:
                if (listener != null) {
                    List<CleanChildItem> items = (List<CleanChildItem>) msg.obj;
                    listener.onItemsSkipped(items);
                }
                break;
            case 0x14:
                if (listener != null) {
                    listener.onScanDone();
                }
                break;
            case 0x15:
                if (listener != null) {
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemScanned(item);
                }
                break;
            case 0x16:
                if (listener != null) {
                    List<CleanChildItem> items = (List<CleanChildItem>) msg.obj;
                    listener.onItemsCleaned(items);
                }
                break;
            case 0x17:
                if (listener != null) {
                    listener.onCleanStart();
                }
                break;
            case 0x18:
                if (listener != null) {
                    CleanChildItem item = (CleanChildItem) msg.obj;
                    listener.onItemCleaned(item);
                }
                break;
            case 0x19:
                if (listener != null) {
                    List<CleanChildItem> items = (List<CleanChildItem>) msg.obj;
                    listener.onItemsScanned(items);
                }
                break;
        }
    }
}
