/*
 * Opens the IMVAA viewer for one duplicate photo. It reloads the photo's folder into the shared
 * duplicateData.directoryItems and sets the viewer-open flags in both duplicateData and
 * ProcessCache. It then starts the viewer for a result, passing the photo's path and a text block
 * with its name, path, pixel size and formatted file size.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;

class ImageInfoClickListener implements View.OnClickListener {
    final DPAA.SimpleAdapter adp;
    final DuplicateItem item;

    ImageInfoClickListener(DPAA.SimpleAdapter adapter, DuplicateItem duplicateItem) {
        super();
        adp = adapter;
        item = duplicateItem;
    }

    @Override
    public void onClick(View view) {
        if (MAPP.getInstance().duplicateData.directoryItems != null) {
            MAPP.getInstance().duplicateData.directoryItems = null;
        }
        // The folder list is replaced for this photo's path before the flags are set and the
        // viewer starts.
        MAPP.getInstance().duplicateData.directoryItems = DPAA.loadItemsInDirectory(adp.context, item.path);
        MAPP.getInstance().duplicateData.viewerOpened = true;
        ProcessCache.imageViewerOpened = true;
        Intent intent = new Intent(adp.context.activityContext, IMVAA.class);
        String psinfo = "NAME: " + item.name + "\n\nPATH: " + item.path
                + "\n\nWIDTH: " + item.width + "\n\nHEIGHT: " + item.height
                + "\n\nSIZE: " + FileSizeFormatter.format(item.size);
        intent.putExtra("INFO", psinfo);
        intent.putExtra("PATH", item.path);
        // The starting activity's onActivityResult must match request code 34 to handle the
        // viewer's return.
        adp.context.startActivityForResult(intent, 34);
    }
}
