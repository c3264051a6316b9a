package com.dorvevo.module_office_tools.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwdtFragmentPresenterTest {
    private final List<List<String>> shown = new ArrayList<>();
    private final SwdtFragmentContract.View view = new SwdtFragmentContract.View() {
        @Override
        public void showData(List<File> data) {
            List<String> names = new ArrayList<>();
            for (File file : data) {
                names.add(file.getName());
            }
            shown.add(names);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showLoading(CharSequence msg) {
        }

        @Override
        public void cancelLoading() {
        }

        @Override
        public void showMessage(CharSequence msg) {
        }
    };

    @Test
    public void listsKmFilesNewestFirstAndOnlyWhenAskedWithAView() throws Exception {
        SwdtFragmentPresenter presenter = new SwdtFragmentPresenter(Robolectric.buildActivity(Activity.class).get());
        presenter.takeView(view, null);
        assertEquals(Arrays.asList(), shown.get(0)); // no folder yet: an empty list, not null

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");
        SiweiFragmentTest.km(dir, "old.km", "{}", 1_000_000L);
        SiweiFragmentTest.km(dir, "new.km", "{}", 3_000_000L);
        SiweiFragmentTest.km(dir, "mid.km", "{}", 2_000_000L);
        SiweiFragmentTest.km(dir, "notes.txt", "", 4_000_000L);
        new File(dir, "folder.km").mkdir();
        presenter.resumeView();
        assertEquals(Arrays.asList("new.km", "mid.km", "old.km"), shown.get(1));

        presenter.onActivityResult(2, Activity.RESULT_OK, null);
        presenter.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(2, shown.size());
        presenter.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(3, shown.size());

        presenter.dropView();
        presenter.resumeView();
        assertEquals(3, shown.size());
    }
}
