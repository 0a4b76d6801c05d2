/*
 * Screen callbacks PhotoListPresenter uses to show loading, the photos or an empty state.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;

import java.util.List;

public interface PhotoListView {
    void hideLoading();

    void showPhotos(List<IntruderEntity> photos);

    void showEmpty();

    void showLoading();
}
