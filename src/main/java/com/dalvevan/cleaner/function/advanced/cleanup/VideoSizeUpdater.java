/*
 * Shows the video scan result in its row and adds the video files to SPMAA's shared finishedCount
 * and allFiles. The run that makes the count exactly 6, the last of the six category updaters in
 * this package, builds the "All Files" group. That run also publishes summaryGroup as the app-wide
 * scanner's only group and sets a new SuggestionListAdapter on resultList.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.scl.FileType;
import com.dalvevan.cleaner.fctn.adv.scl.ScanResultGroup;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.polaris.supercleaner.R;

class VideoSizeUpdater implements Runnable {
    VideoSizeUpdater(SPMAA.VideoCalculation calculation, ScanResultGroup scanResultGroup) {
        this.calculation = calculation;
        this.result = scanResultGroup;
    }

    @Override
    public void run() {
        calculation.activity.findViewById(R.id.tv_videos_size).setVisibility(View.VISIBLE);
        calculation.activity.findViewById(R.id.tv_videos_count).setVisibility(View.VISIBLE);
        // The spinner is hidden in the same step that shows the two labels.
        calculation.activity.findViewById(R.id.pbar_videos_count).setVisibility(View.GONE);
        ((TextView) calculation.activity.findViewById(R.id.tv_videos_size)).setText(
                "" + FileSizeFormatter.format(result.totalSize));
        ((TextView) calculation.activity.findViewById(R.id.tv_videos_count)).setText(
                result.files.size() + " " + calculation.activity.getString(R.string.items));
        // The increment comes before the check, so this run can be the sixth.
        calculation.activity.finishedCount++;
        calculation.activity.allFiles.addAll(result.files);

        // For example, if videos finish fourth the count goes from 3 to 4 and only the video row
        // changes. The sixth run, whatever its category, does the rest.
        if (calculation.activity.finishedCount == 6) {
            calculation.activity.findViewById(R.id.tv_all_files_size).setVisibility(View.VISIBLE);
            calculation.activity.findViewById(R.id.tv_all_files_count).setVisibility(View.VISIBLE);
            calculation.activity.findViewById(R.id.pbar_all_count).setVisibility(View.GONE);
            // prepareAllFiles runs before the group receives allFiles.
            calculation.activity.prepareAllFiles();
            ScanResultGroup allGroup = new ScanResultGroup(calculation.activity,
                    calculation.activity.scanTitle + " All Files", FileType.ALL);
            allGroup.setFiles(calculation.activity.allFiles);
            // Added ahead of summaryGroup.refresh so the refresh covers the new group.
            calculation.activity.summaryGroup.groups.add(allGroup);
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_size)).setText(
                    "" + FileSizeFormatter.format(allGroup.totalSize));
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_count)).setText(
                    allGroup.files.size() + " " + calculation.activity.getString(R.string.items));
            calculation.activity.summaryGroup.refresh();

            // Clearing first leaves the scanner with this summaryGroup alone.
            MAPP.getInstance().scanner.groups.clear();
            MAPP.getInstance().scanner.groups.add(calculation.activity.summaryGroup);
            MAPP.getInstance().scanner.refresh();

            // A new inner-class adapter over allFiles and allGroup replaces any earlier
            // suggestionAdapter.
            calculation.activity.suggestionAdapter
                    = calculation.activity.new SuggestionListAdapter(
                    calculation.activity.allFiles, allGroup);

            calculation.activity.resultList.setLayoutManager(
                    new LinearLayoutManager(calculation.activity.context));
            calculation.activity.resultList.setAdapter(calculation.activity.suggestionAdapter);
            // Android recreates the options menu to reflect the completed scan.
            calculation.activity.invalidateOptionsMenu();
        }
    }

    final SPMAA.VideoCalculation calculation;
    final ScanResultGroup result;
}
