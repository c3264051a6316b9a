/*
 * Tests the screen that lists PDFs for the editor, on external storage holding one generated
 * report.pdf and one text file. All-files access is switched through the AppOps shadow. With
 * access the screen lists only the PDF and a tap starts the editor on it; without it, a tips
 * dialog offers the settings screen or a folder picker, and the folder comes back as a tree URI
 * served by FolderProvider. The bar's right text starts a single-PDF pick whose result goes to the
 * editor.
 */
package com.zenvatro.modulepdf;

import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.dorvevo.module_office_tools.mvvm.dialog.CommonTipsDialog;
import com.torvato.lib_base.Routes;
import com.zenvatro.modulepdf.activity.PdfEditActivity;
import com.zenvatro.modulepdf.activity.PdfSelectActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdfSelectActivityTest {
    private Application app;
    /**
     * The generated PDF, kept to compare against the "fileUri" extra that reaches the editor.
     */
    private File report;

    @Before
    public void setUp() throws Exception {
        Routes.useCurrentApplication();
        app = ApplicationProvider.getApplicationContext();
        // Registers an external directory so that Environment.getExternalStorageDirectory below
        // points at a directory the test can write to.
        ShadowEnvironment.addExternalDir("sdcard");
        File storage = Environment.getExternalStorageDirectory();
        report = PdfTestFiles.make(new File(storage, "Download/report.pdf"), 1);
        // A non-PDF file beside the PDF, so the tests also check that only PDFs are listed.
        Files.write(new File(storage, "Download/notes.txt").toPath(), "not a pdf".getBytes());
    }

    private void allFilesAccess(boolean held) {
        // Sets OP_MANAGE_EXTERNAL_STORAGE for this app's uid and package: MODE_ALLOWED when held,
        // MODE_ERRORED otherwise.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), held ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Reads only attached children, so callers wait on the result's size while the list is being
     * filled.
     */
    private static List<String> shownNames(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvPdfView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    private static Intent nextStarted() {
        // Each call takes the next recorded start, so a second call does not return the same
        // intent.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void withAccessListsThePdfsOnStorageAndATapOpensTheEditor() throws Exception {
        allFilesAccess(true);
        PdfSelectActivity activity = Robolectric.buildActivity(PdfSelectActivity.class).setup().get();
        waitUntil(() -> shownNames(activity).size() == 1);

        RecyclerView list = activity.findViewById(R.id.rvPdfView);
        assertEquals("report.pdf", shownNames(activity).get(0));
        // The size text depends on the exact byte length PdfTestFiles.make writes for a one-page
        // PDF.
        assertEquals("文件大小：0.62Kb", ((TextView) list.getChildAt(0).findViewById(R.id.tvFileSize)).getText().toString());

        list.getChildAt(0).performClick();
        Intent editor = nextStarted();
        assertEquals(PdfEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(report).toString(), editor.getStringExtra("fileUri"));
    }

    @Test
    public void withoutAccessTheTipsOfferTheSettingsOrAFolder() throws Exception {
        allFilesAccess(false);
        PdfSelectActivity activity = Robolectric.buildActivity(PdfSelectActivity.class).setup().get();
        // Without access the tips dialog is already showing once setup returns.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof CommonTipsDialog);
        TextView grant = tips.findViewById(R.id.tv_ok);
        assertEquals("去授权", grant.getText().toString());
        grant.performClick();
        // The "去授权" button starts the settings screen for all-files access with a result expected.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        allFilesAccess(true);
        // The result code is RESULT_CANCELED, yet the list must fill, because access is granted
        // again before the result arrives.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> shownNames(activity).equals(List.of("report.pdf")));

        // the other way: a folder, through the documents provider that the picker names
        File folder = new File(app.getCacheDir(), "picked");
        PdfTestFiles.make(new File(folder, "a.pdf"), 1);
        PdfTestFiles.make(new File(folder, "b.pdf"), 1);
        Files.write(new File(folder, "c.txt").toPath(), "not a pdf".getBytes());
        // The provider reads this static field on each query, so it is set before the provider is
        // registered.
        FolderProvider.folder = folder;
        Robolectric.setupContentProvider(FolderProvider.class, FolderProvider.AUTHORITY);

        allFilesAccess(false);
        // A second screen with access revoked again, so the dialog shows again and its other
        // button, "去选取", can be used.
        PdfSelectActivity second = Robolectric.buildActivity(PdfSelectActivity.class).setup().get();
        TextView pick = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals("去选取", pick.getText().toString());
        pick.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Document id "picked" is the id FolderProvider gives the folder itself.
        Uri tree = DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, "picked");
        shadowOf(second).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // Of the folder's three files only the two PDFs must be listed; c.txt is left out.
        waitUntil(() -> shownNames(second).size() == 2);
        assertTrue(shownNames(second).containsAll(List.of("a.pdf", "b.pdf")));
    }

    @Test
    public void theBarsRightTextPicksOnePdfForTheEditor() throws Exception {
        allFilesAccess(true);
        PdfSelectActivity activity = Robolectric.buildActivity(PdfSelectActivity.class).setup().get();
        activity.findViewById(R.id.tvBarRight).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The pick asks for a single document of type "application/pdf".
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());

        // The picked URI must reach the editor unchanged as its "fileUri" string.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        Intent editor = nextStarted();
        assertEquals(PdfEditActivity.class.getName(), editor.getComponent().getClassName());
        // the editor takes its document from the extra
        PdfEditActivity edit = Robolectric.buildActivity(PdfEditActivity.class, editor).setup().get();
        assertEquals(Uri.fromFile(report).toString(), edit.fileUri);
        waitUntil(() -> edit.getModel().isLoadComplete());
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.rvPdfView)).getAdapter().getItemCount());
    }

    /** A documents provider over one folder, as the system's folder picker hands it over. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Must match both the authority passed to setupContentProvider and the one in the tree
         * URI.
         */
        static final String AUTHORITY = "test.documents";
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the caller's projection, filled by row in the same
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            // A URI ending in "children" lists every file in the folder, one row each (a.pdf,
            // b.pdf, c.txt in the test). Any other URI describes one document: id "picked" is the
            // folder, any other id is a file name inside it.
            if (uri.getLastPathSegment().equals("children")) {
                for (File file : folder.listFiles()) row(cursor, projection, file);
            } else {
                row(cursor, projection, id.equals("picked") ? folder : new File(folder, id));
            }
            return cursor;
        }

        /**
         * Directories get MIME_TYPE_DIR, names ending in ".pdf" get "application/pdf" and all
         * others "text/plain"; a requested column not handled here is null.
         */
        private void row(MatrixCursor cursor, String[] projection, File file) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                        // The folder's id is "picked" so it matches the id in the tree URI the
                        // test hands back.
                        row[i] = file.equals(folder) ? "picked" : file.getName();
                        break;
                    case DocumentsContract.Document.COLUMN_MIME_TYPE:
                        row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR
                                : file.getName().endsWith(".pdf") ? "application/pdf" : "text/plain";
                        break;
                    case DocumentsContract.Document.COLUMN_DISPLAY_NAME:
                        row[i] = file.getName();
                        break;
                    case DocumentsContract.Document.COLUMN_SIZE:
                        row[i] = file.length();
                        break;
                    default:
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }

        /**
         * The picker flow only queries, so the remaining operations do nothing: no type, no
         * inserted URI, and 0 rows deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
