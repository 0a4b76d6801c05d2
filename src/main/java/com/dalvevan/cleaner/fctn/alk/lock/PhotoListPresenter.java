/*
 * Connects a PhotoListView to a PhotoLoaderImpl. start shows loading and starts the loader, which
 * later calls onPhotosLoaded or onEmpty; each of these hides loading first. detach clears the view
 * and stops the loader, so pending results are discarded.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;

import java.util.List;

/**
 * Description:图片列表的控制
 */

public class PhotoListPresenter {
    private PhotoListView listView;
    private PhotoLoader photoLoader = new PhotoLoaderImpl(this);

    public PhotoListPresenter(PhotoListView listView) {
        this.listView = listView;
    }

    public void start() {
        if (listView != null) listView.showLoading();
        if (photoLoader != null) photoLoader.start();
    }

    public void onEmpty() {
        if (listView != null) {
            listView.hideLoading();
            listView.showEmpty();
        }
    }

    public void detach() {
        if (listView != null) listView = null;
        if (photoLoader != null) photoLoader.stop();
    }

    public void onPhotosLoaded(List<IntruderEntity> photos) {
        if (listView != null){
            listView.hideLoading();
            listView.showPhotos(photos);
        }
    }
}
