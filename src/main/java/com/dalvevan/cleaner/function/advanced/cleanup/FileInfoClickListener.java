/*
 * Shows a full-screen information dialog for one file row, built from a shared junk dialog layout.
 * The image, title and yes/no row are hidden, leaving only an OK row. The message joins four
 * labelled lines taken from the BigSizeFilesWrapper held by the listener, and the OK row closes
 * the dialog through DismissInfoListener.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;
import com.polaris.supercleaner.R;

class FileInfoClickListener implements View.OnClickListener {
    final CleanerActivity.FilesAdapter adapter;
    final BigSizeFilesWrapper fileWrapper;

    FileInfoClickListener(CleanerActivity.FilesAdapter adapter, BigSizeFilesWrapper fileWrapper) {
        this.adapter = adapter;
        this.fileWrapper = fileWrapper;
    }

    @Override
    public void onClick(View v) {
        final Dialog d = new Dialog(adapter.activity);
        // Background and animation are set only when a window exists. The transparent background
        // lets the layout draw its own shape.
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            d.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
        }
        d.setContentView(R.layout.new_dialog_junk_cancel);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        // MATCH_PARENT in both directions makes the dialog window cover the screen, with its
        // content centred.
        d.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        d.getWindow().setGravity(Gravity.CENTER);
        d.findViewById(R.id.dialog_img).setVisibility(View.GONE);
        d.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        // The labels pair as follows: name with filePath, path with fileName, size with
        // FileSizeFormatter applied to lastModified, and time with formatTime applied to
        // totalSize. A blank line separates each pair.
        String info = CleanerActivity.formatTime(adapter.activity, fileWrapper.totalSize);
        ((TextView) d.findViewById(R.id.dialog_msg))
                .setText(adapter.activity.getResources().getString(R.string.str_name) + " " + fileWrapper.filePath + "\n\n"
                        + adapter.activity.getResources().getString(R.string.str_path) + " " + fileWrapper.fileName +
                        "\n\n" + adapter.activity.getResources().getString(R.string.str_size) + " " + FileSizeFormatter.format(fileWrapper.lastModified) +
                        "\n\n" + adapter.activity.getResources().getString(R.string.str_time) + " " + info);

        // Swaps the two-button row for the single OK row. Besides back and outside taps, that row
        // is the only control wired to close the dialog.
        d.findViewById(R.id.ll_yes_no).setVisibility(View.GONE);
        d.findViewById(R.id.ll_ok).setVisibility(View.VISIBLE);
        d.findViewById(R.id.ll_ok).setOnClickListener(new DismissInfoListener(this, d));
        d.show();
    }

}
