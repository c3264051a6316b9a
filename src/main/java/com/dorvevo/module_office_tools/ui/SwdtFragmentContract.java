package com.dorvevo.module_office_tools.ui;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.List;

/** The mind-map list screens (SiweiFragment, SwdtFragment) and the presenter they share. */
public interface SwdtFragmentContract {

    interface View {
        /** data is never null; an empty list shows the empty state. */
        void showData(List<File> data);

        void showLoading();

        void showLoading(CharSequence msg);

        void cancelLoading();

        void showMessage(CharSequence msg);
    }

    interface Presenter {
        void takeView(View view, Bundle args);

        void dropView();

        void resumeView();

        void pauseView();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void delete(List<File> files);

        void rename(File file, File newFile);
    }
}
