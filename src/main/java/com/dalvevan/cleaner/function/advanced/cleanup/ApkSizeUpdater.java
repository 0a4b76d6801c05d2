/*
 * Shows the APK scan result in its row and adds the APK files to state shared with the other
 * category updaters on SPMAA. Six updaters in this package (APK, audio, document, image, other,
 * video) each add one to finishedCount per run. The run that brings it to exactly 6 builds the
 * combined "All Files" group, puts the summary into the app-wide scanner and fills the result
 * list. calculation and result are set once in the constructor and only read in run.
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

class ApkSizeUpdater implements Runnable {
    ApkSizeUpdater(SPMAA.ApkCalculation calculation, ScanResultGroup scanResultGroup) {
        this.calculation = calculation;
        this.result = scanResultGroup;
    }

    @Override
    public void run() {
        this.calculation.activity.findViewById(R.id.tv_apk_size).setVisibility(View.VISIBLE);
        this.calculation.activity.findViewById(R.id.tv_apk_count).setVisibility(View.VISIBLE);
        // The spinner is hidden in the same step that shows the two labels, so the row never shows
        // both at once.
        this.calculation.activity.findViewById(R.id.pbar_apk_count).setVisibility(View.GONE);
        ((TextView) this.calculation.activity.findViewById(R.id.tv_apk_size)).setText(
                "" + FileSizeFormatter.format(result.totalSize)
        );
        ((TextView) this.calculation.activity.findViewById(R.id.tv_apk_count)).setText(
                this.result.files.size() + " " + this.calculation.activity.getString(R.string.items)
        );
        // finishedCount and allFiles are shared by all six category updaters. The increment comes
        // before the check below, so this run counts itself.
        this.calculation.activity.finishedCount++;
        this.calculation.activity.allFiles.addAll(result.files);
        // The test is equality, not >=, so only the sixth completion builds the summary, whatever
        // its category. For example, if APK finishes fifth the count goes from 4 to 5 and this
        // block is skipped.
        if (this.calculation.activity.finishedCount == 6) {
            this.calculation.activity.findViewById(R.id.tv_all_files_size).setVisibility(View.VISIBLE);
            this.calculation.activity.findViewById(R.id.tv_all_files_count).setVisibility(View.VISIBLE);
            this.calculation.activity.findViewById(R.id.pbar_all_count).setVisibility(View.GONE);
            // prepareAllFiles runs before allGroup is given allFiles, so the group is built from
            // the prepared list.
            this.calculation.activity.prepareAllFiles();
            ScanResultGroup allGroup = new ScanResultGroup(calculation.activity,
                    calculation.activity.scanTitle + " All Files", FileType.ALL);
            allGroup.setFiles(calculation.activity.allFiles);
            // allGroup joins summaryGroup before summaryGroup.refresh runs below, so the refresh
            // includes it.
            calculation.activity.summaryGroup.groups.add(allGroup);
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_size)).setText(
                    FileSizeFormatter.format(allGroup.totalSize));
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_count)).setText(
                    allGroup.files.size() + " " + calculation.activity.getString(R.string.items));
            calculation.activity.summaryGroup.refresh();
            // Clearing first leaves the app-wide scanner holding only this summaryGroup after the
            // add.
            MAPP.getInstance().scanner.groups.clear();
            MAPP.getInstance().scanner.groups.add(calculation.activity.summaryGroup);
            MAPP.getInstance().scanner.refresh();
            // The adapter is an inner class of SPMAA, hence the outer-instance "new". It shows the
            // same allFiles list that allGroup was given.
            calculation.activity.suggestionAdapter = calculation.activity.new SuggestionListAdapter(
                    calculation.activity.allFiles, allGroup);
            calculation.activity.resultList.setLayoutManager(
                    new LinearLayoutManager(calculation.activity.context));
            calculation.activity.resultList.setAdapter(calculation.activity.suggestionAdapter);
            // Makes Android recreate the options menu once the combined results are in place.
            calculation.activity.invalidateOptionsMenu();
        }
    }

    final SPMAA.ApkCalculation calculation;
    final ScanResultGroup result;
}
