package com.dalvevan.cleaner.uttt.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast whose window add cannot crash the app on API 25, where a toast shown after its token
 * expired throws BadTokenException: there the view's context is swapped for a ToastContext whose
 * window manager swallows that error.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast toast = new CustomToast(context);
        View view = Toast.makeText(context, text, duration).getView();
        if (view != null) {
            toast.setView(view);
        } else {
            toast.setText(text);
        }
        toast.setDuration(duration);
        return toast;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && view != null) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, new ToastContext(view.getContext(), this));
            } catch (Throwable ignored) {
            }
        }
    }
}
