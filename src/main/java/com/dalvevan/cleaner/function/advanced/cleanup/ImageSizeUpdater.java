package com.dalvevan.cleaner.function.advanced.cleanup;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.scl.FileType;
import com.dalvevan.cleaner.fctn.adv.scl.ScanResultGroup;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.polaris.supercleaner.R;

/**
 * Shows the image scan result in its row and adds the image files to SPMAA's shared state. Each
 * run adds one to finishedCount and appends to allFiles. The run that makes the count exactly 6,
 * the last of the six category updaters here, builds the "All Files" group. That run also makes
 * summaryGroup the only group of the app-wide scanner and fills resultList with a new
 * SuggestionListAdapter.
 */
class ImageSizeUpdater implements Runnable {
    ImageSizeUpdater(SPMAA.ImageCalculation calculation, ScanResultGroup res) {
        this.calculation = calculation;
        this.result = res;
    }

    @Override
    public void run() {
        this.calculation.activity.findViewById(R.id.tv_images_size).setVisibility(View.VISIBLE);
        this.calculation.activity.findViewById(R.id.tv_images_count).setVisibility(View.VISIBLE);
        // The spinner is hidden in the same step that reveals the size and count labels.
        this.calculation.activity.findViewById(R.id.pbar_photos_count).setVisibility(View.GONE);
        ((TextView) this.calculation.activity.findViewById(R.id.tv_images_size)).setText(
                FileSizeFormatter.format(result.totalSize));
        ((TextView) this.calculation.activity.findViewById(R.id.tv_images_count)).setText(
                String.valueOf(this.result.files.size()) + " " + this.calculation.activity.getString(
                        R.string.items));
        // The shared counter is bumped before the check, so this run can be the one that completes
        // the set.
        this.calculation.activity.finishedCount++;
        calculation.activity.allFiles.addAll(result.files);
        // For example, if images finish last the count goes from 5 to 6 and the summary is built
        // here. Any other position leaves it to a later updater.
        if (this.calculation.activity.finishedCount == 6) {
            this.calculation.activity.findViewById(R.id.tv_all_files_size).setVisibility(View.VISIBLE);
            this.calculation.activity.findViewById(R.id.tv_all_files_count).setVisibility(View.VISIBLE);
            this.calculation.activity.findViewById(R.id.pbar_all_count).setVisibility(View.GONE);
            // prepareAllFiles must run before allGroup takes allFiles.
            this.calculation.activity.prepareAllFiles();
            ScanResultGroup allGroup = new ScanResultGroup(calculation.activity,
                    calculation.activity.scanTitle + " All Files", FileType.ALL);
            allGroup.setFiles(calculation.activity.allFiles);
            // The group joins summaryGroup before the refresh so the refreshed summary includes
            // it.
            this.calculation.activity.summaryGroup.groups.add(allGroup);
            ((TextView) this.calculation.activity.findViewById(R.id.tv_all_files_size)).setText(
                    FileSizeFormatter.format(allGroup.totalSize));
            ((TextView) this.calculation.activity.findViewById(R.id.tv_all_files_count)).setText(
                    String.valueOf(allGroup.files.size()) + " " + this.calculation.activity.getString(
                            R.string.items));
            this.calculation.activity.summaryGroup.refresh();
            // Clearing before the add replaces the scanner's groups with this one summaryGroup.
            MAPP.getInstance().scanner.groups.clear();
            MAPP.getInstance().scanner.groups.add(calculation.activity.summaryGroup);
            MAPP.getInstance().scanner.refresh();
            // The adapter is an inner class of SPMAA, hence the outer-instance "new". It shows the
            // same list allGroup was given.
            this.calculation.activity.suggestionAdapter = this.calculation.activity.new SuggestionListAdapter(
                    this.calculation.activity.allFiles, allGroup);
            this.calculation.activity.resultList.setLayoutManager(
                    new LinearLayoutManager(this.calculation.activity.context));
            this.calculation.activity.resultList.setAdapter(
                    this.calculation.activity.suggestionAdapter);
            // Android recreates the options menu now that results exist.
            this.calculation.activity.invalidateOptionsMenu();
        }
    }
    final SPMAA.ImageCalculation calculation;
    final ScanResultGroup result;
}
