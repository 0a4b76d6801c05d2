/*
 * Click handler for one intruder photo: it collects the paths of all adapter items and opens
 * IntruderPhotoActivity at this row's index.
 */
package com.dalvevan.cleaner.applock;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;

import java.util.ArrayList;

class MugshotClickListener implements View.OnClickListener {
    final IntruderAdapter adapter;
    final int position ;

    MugshotClickListener(IntruderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> paths = new ArrayList<>();
        // Every item's path is added, empty ones included, so list indexes stay aligned with
        // position.
        for (IntruderEntity entity : adapter.items) {
            paths.add(entity.getPath());
        }
        adapter.context.startActivity(new Intent(adapter.context, IntruderPhotoActivity.class)
                .putStringArrayListExtra("extra_image_list", paths)
                .putExtra("extra_image_index", position));
    }
}
