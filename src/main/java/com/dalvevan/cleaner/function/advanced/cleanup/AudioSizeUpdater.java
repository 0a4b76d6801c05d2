/*
 * Shows the audio scan result in its row and adds the audio files to SPMAA's shared finishedCount
 * and allFiles. Each run adds one to the counter. Only the run that makes it exactly 6, the last
 * of the six category updaters in this package, builds the "All Files" group. That run also
 * publishes the summary to the app-wide scanner and attaches a SuggestionListAdapter to the result
 * list.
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

class AudioSizeUpdater implements Runnable {
    AudioSizeUpdater(SPMAA.AudioCalculation calculation, ScanResultGroup scanResultGroup) {
        this.calculation = calculation;
        this.result = scanResultGroup;
    }

    @Override
    public void run() {
        this.calculation.activity.findViewById(R.id.tv_audios_size).setVisibility(View.VISIBLE);
        this.calculation.activity.findViewById(R.id.tv_audios_count).setVisibility(View.VISIBLE);
        // Hiding the progress bar here marks the audio category as done on screen.
        this.calculation.activity.findViewById(R.id.pbar_audio_count).setVisibility(View.GONE);
        ((TextView) calculation.activity.findViewById(R.id.tv_audios_size)).setText(
                "" + FileSizeFormatter.format(result.totalSize));
        ((TextView) calculation.activity.findViewById(R.id.tv_audios_count)).setText(
                result.files.size() + " " + calculation.activity.getString(R.string.items));
        // The counter is shared with the other category updaters. Incrementing before the
        // comparison lets this run be the one that reaches 6.
        calculation.activity.finishedCount++;
        calculation.activity.allFiles.addAll(result.files);
        // Only an exact match triggers the summary. If audio finishes third, the count becomes 3
        // and just the audio row changes.
        if (this.calculation.activity.finishedCount == 6) {
            calculation.activity.findViewById(R.id.tv_all_files_size).setVisibility(View.VISIBLE);
            calculation.activity.findViewById(R.id.tv_all_files_count).setVisibility(View.VISIBLE);
           calculation.activity.findViewById(R.id.pbar_all_count).setVisibility(View.GONE);
            // prepareAllFiles must run before setFiles hands allFiles to the new group.
            calculation.activity.prepareAllFiles();
            ScanResultGroup allGroup = new ScanResultGroup(calculation.activity,
                    calculation.activity.scanTitle + " All Files", FileType.ALL);
            allGroup.setFiles(calculation.activity.allFiles);
            // The group is added before summaryGroup.refresh so the refreshed summary covers it.
            calculation.activity.summaryGroup.groups.add(allGroup);
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_size)).setText(
                    "" + FileSizeFormatter.format(allGroup.totalSize));
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_count)).setText(
                    allGroup.files.size() + " " + calculation.activity.getString(R.string.items));
            calculation.activity.summaryGroup.refresh();

            // The scanner's groups are cleared, then the single summaryGroup is added and
            // refreshed, replacing whatever the scanner held.
            MAPP.getInstance().scanner.groups.clear();
            MAPP.getInstance().scanner.groups.add(calculation.activity.summaryGroup);
            MAPP.getInstance().scanner.refresh();

            // A new adapter is built over the full allFiles list and allGroup, and replaces any
            // earlier one in suggestionAdapter.
            this.calculation.activity.suggestionAdapter
                    = this.calculation.activity.new SuggestionListAdapter(
                            this.calculation.activity.allFiles, allGroup);
            this.calculation.activity.resultList.setLayoutManager(
                    new LinearLayoutManager(this.calculation.activity.context));
            this.calculation.activity.resultList.setAdapter(
                    this.calculation.activity.suggestionAdapter);
            // Android rebuilds the options menu once the combined results exist.
            this.calculation.activity.invalidateOptionsMenu();
        }
    }
    final SPMAA.AudioCalculation calculation;
    final ScanResultGroup result;
}
