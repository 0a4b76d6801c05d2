package com.dalvevan.cleaner.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragments inflate getLayoutId and find their views in onViewCreated(View); release (onRelease)
 * runs when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    /** Set in onStop and cleared in onStart. */
    public boolean stopped;
    /** Set once the view has been destroyed, so late callbacks can tell. */
    public boolean destroyed;

    public abstract int getLayoutId();

    public void onViewCreated(View rootView) {
    }

    public void release() {
        onRelease();
    }

    public void onRelease() {
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        onViewCreated(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        release();
        super.onDestroyView();
    }
}
