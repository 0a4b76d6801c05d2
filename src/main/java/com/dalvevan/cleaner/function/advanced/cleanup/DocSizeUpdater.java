/*
 * Shows the document scan result in its row and adds the document files to SPMAA's shared
 * finishedCount and allFiles. Of the six category updaters in this package, only the one whose run
 * makes the counter exactly 6 builds the "All Files" group. It then pushes summaryGroup as the
 * only group of the app-wide scanner and fills resultList with a new SuggestionListAdapter.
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

class DocSizeUpdater implements Runnable {
     DocSizeUpdater(SPMAA.DocCalculation calculation, ScanResultGroup scanResultGroup) {
        this.calculation = calculation;
        this.result = scanResultGroup;
    }

    @Override
    public void run() {
        this.calculation.activity.findViewById(R.id.tv_documents_size).setVisibility(View.VISIBLE);
        calculation.activity.findViewById(R.id.tv_documents_count).setVisibility(View.VISIBLE);
        // The spinner goes away as the size and count labels appear.
        calculation.activity.findViewById(R.id.pbar_docs_count).setVisibility(View.GONE);
        ((TextView) calculation.activity.findViewById(R.id.tv_documents_size)).setText(
                "" + FileSizeFormatter.format(result.totalSize));
        ((TextView) calculation.activity.findViewById(R.id.tv_documents_count)).setText(
                result.files.size() + " " + calculation.activity.getString(R.string.items));
        // The counter and file list are shared with the audio, APK, image, other and video
        // updaters.
        calculation.activity.finishedCount++;
        calculation.activity.allFiles.addAll(result.files);
        // With equality the summary is built once. Runs after the sixth would see 7 or more and
        // skip it.
        if (calculation.activity.finishedCount == 6) {
            calculation.activity.findViewById(R.id.tv_all_files_size).setVisibility(View.VISIBLE);
            calculation.activity.findViewById(R.id.tv_all_files_count).setVisibility(View.VISIBLE);
            calculation.activity.findViewById(R.id.pbar_all_count).setVisibility(View.GONE);
            // prepareAllFiles comes before setFiles, so the group is built from the list as
            // prepared.
            calculation.activity.prepareAllFiles();
            ScanResultGroup allGroup = new ScanResultGroup(calculation.activity,
                    calculation.activity.scanTitle + " All Files", FileType.ALL);
            allGroup.setFiles(calculation.activity.allFiles);
            // Added before summaryGroup.refresh so the new group is part of that refresh.
            calculation.activity.summaryGroup.groups.add(allGroup);
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_size)).setText(
                    "" + FileSizeFormatter.format(allGroup.totalSize));
            ((TextView) calculation.activity.findViewById(R.id.tv_all_files_count)).setText(
                    allGroup.files.size() + " " + calculation.activity.getString(R.string.items));
            calculation.activity.summaryGroup.refresh();

            // After the clear and add, the scanner holds only this summaryGroup.
            MAPP.getInstance().scanner.groups.clear();
            MAPP.getInstance().scanner.groups.add(calculation.activity.summaryGroup);
            MAPP.getInstance().scanner.refresh();

            // The inner-class adapter is built over allFiles and allGroup, then attached after its
            // layout manager.
            calculation.activity.suggestionAdapter
                    = calculation.activity.new SuggestionListAdapter(
                    calculation.activity.allFiles, allGroup);
            calculation.activity.resultList.setLayoutManager(
                    new LinearLayoutManager(calculation.activity.context));
            calculation.activity.resultList.setAdapter(
                    calculation.activity.suggestionAdapter);
            // Has Android recreate the options menu for the finished scan.
            calculation.activity.invalidateOptionsMenu();
        }
    }

    final SPMAA.DocCalculation calculation;
    final ScanResultGroup result;
}
