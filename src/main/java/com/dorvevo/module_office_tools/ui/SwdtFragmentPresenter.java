/*
 * Scans a fixed Documents folder for .km files and pushes the sorted list to the attached view.
 * Each action ends in loadData, which does nothing while no view is attached. takeView attaches
 * the view and loads, dropView detaches it, and delete and rename act on the disk before
 * reloading, so the list shows what is actually on disk.
 */
package com.dorvevo.module_office_tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the mind maps (.km files) of Documents/Siweidaotu, newest first, whenever the view is
 * taken or resumed, the editor (request code 1) returns, or files are deleted or renamed.
 */
public class SwdtFragmentPresenter implements SwdtFragmentContract.Presenter {

    private final Activity activity;
    private SwdtFragmentContract.View view;

    public SwdtFragmentPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void takeView(SwdtFragmentContract.View view, Bundle args) {
        this.view = view;
        loadData();
    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void resumeView() {
        loadData();
    }

    @Override
    public void pauseView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads; other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void delete(List<File> files) {
        for (File file : files) {
            // The result of delete isn't checked; a file that couldn't be deleted is still there
            // and shows up again on reload.
            file.delete();
        }
        loadData();
    }

    @Override
    public void rename(File file, File newFile) {
        // Whether renameTo succeeds, the reload lists whatever names are now on disk.
        file.renameTo(newFile);
        loadData();
    }

    private void loadData() {
        if (view == null) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");
        List<File> data = new ArrayList<>();
        // listFiles returns null when the folder doesn't exist or can't be read, which gives an
        // empty list and the empty state.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".km")) {
                    data.add(file);
                }
            }
        }
        // b is compared before a, so newer files come first: times 200 and 100 give [200, 100].
        Collections.sort(data, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        view.showData(data);
    }
}
