/*
 * Opens existing .docx files in DocxEditorActivity from three sources: a content URI in the fake
 * MediaStore, a template list entry, and a local path with the SDK forced below Q. The tests check
 * the styles and pictures the editor loads, view mode on open, overwrite against save-as, the URI
 * that share sends, and removal of the temporary copy on destroy. Loading finishes after setup
 * returns, so the tests poll the editor's item count before looking at it. start resets the static
 * double-tap clock, TestSupport's file provider roots and the fake store, because each of them
 * outlives a single test.
 */
package com.zaltabex.wordlib;

import static com.torvato.lib_base.TestSupport.waitUntil;
import static com.zaltabex.wordlib.WordTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.example.module_zqc_docx_tools.TemplateActivity;
import com.zaltabex.wordlib.commui.DocxEditorActivity;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.FileQUtils;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.DocxImageView;
import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.util.Units;
import org.robolectric.annotation.GraphicsMode;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocxEditorActivityTest {

    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(com.zaltabex.lib_pictureselect.utils.QuickClickUtils.class, "lastClickTime", Long.MIN_VALUE);
        com.torvato.lib_base.TestSupport.clearFileProviderRoots();
        FakeMediaStore.reset();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A document as another app wrote it: a centred bold run and red 16 pt italic run, a picture, a plain line. */
    private static byte[] sample() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        XWPFParagraph title = doc.createParagraph();
        title.setAlignment(ParagraphAlignment.CENTER);
        XWPFRun run = title.createRun();
        run.setText("Bold");
        run.setBold(true);
        run = title.createRun();
        run.setText(" red");
        run.setColor("FF0000");
        run.setFontSize(16);
        run.setItalic(true);
        // The picture is 60 by 40 pixels with an extent of 60 by 40 points given in EMU. The
        // loaded picture width is checked against 60.
        doc.createParagraph().createRun().addPicture(new ByteArrayInputStream(png(60, 40)), XWPFDocument.PICTURE_TYPE_PNG, "p.png", Units.toEMU(60), Units.toEMU(40));
        doc.createParagraph().createRun().setText("Plain");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.write(out);
        return out.toByteArray();
    }

    /**
     * Sets the component on the given intent, so an intent taken from another activity's started
     * list can be opened as well.
     */
    private static ActivityController<DocxEditorActivity> open(Intent intent) {
        intent.setClass(ApplicationProvider.getApplicationContext(), DocxEditorActivity.class);
        return Robolectric.buildActivity(DocxEditorActivity.class, intent).setup().visible();
    }

    /**
     * Three items means the two text paragraphs and the picture have been loaded.
     */
    private static List<View> loaded(Activity activity) throws InterruptedException {
        WordEditor editor = activity.findViewById(R.id.wordEditor);
        waitUntil(() -> items(editor).size() == 3);
        return items(editor);
    }

    /**
     * Opens the share popup, requires an ACTION_SEND start and returns its stream URI.
     */
    private static Uri share(Activity activity) {
        click(activity, R.id.ivShare);
        popup(activity).findViewById(R.id.tvShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void openFromUriEditOverwriteSaveAsShareAndClose() throws Exception {
        Uri original = FakeMediaStore.add("Download", "sample.docx", sample());
        ActivityController<DocxEditorActivity> controller = open(new Intent().putExtra("uri", original.toString()));
        DocxEditorActivity activity = controller.get();
        List<View> items = loaded(activity);
        // The editor copies the opened document to copytemp in the external cache under its own
        // name. The test later checks that the copy is gone after destroy.
        File copy = new File(activity.getExternalCacheDir(), "copytemp/sample.docx");
        assertTrue(copy.exists());

        DocxEditText title = (DocxEditText) items.get(0);
        assertEquals("Bold red", title.getText().toString());
        assertTrue(title.getDocxCharElement(0).isBold());
        DocxCharElement red = title.getDocxCharElement(5);
        assertTrue(red.isItalics() && !red.isBold());
        assertEquals("#FF0000", red.getColor());
        assertEquals(16, red.getFontSize());
        assertEquals(1, title.getText().getSpans(5, 8, ForegroundColorSpan.class).length);
        assertEquals(FontConstant.Alignment.CENTER, title.getAlignment());
        assertEquals(60, ((DocxImageView) items.get(1)).getPictureWidth());
        assertFalse(title.isEnabled()); // view mode
        // A file opened for reading also hides the bottom toolbar until Edit is pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomContainer).getVisibility());

        click(activity, R.id.tvEdit);
        assertTrue(title.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomContainer).getVisibility());
        DocxEditText last = (DocxEditText) items.get(2);
        last.getText().append("!");
        click(activity, R.id.ivSaveDoc);
        tipsButton(DialogInterface.BUTTON_POSITIVE); // 覆盖保存
        waitUntil(() -> shadowOf(activity).getResultIntent() != null);
        // Overwriting returns the original URI, and the original entry is rewritten.
        assertEquals(original.toString(), shadowOf(activity).getResultIntent().getStringExtra("saveUri"));
        XWPFDocument saved = docx(FakeMediaStore.read(original));
        assertEquals("Plain!", saved.getParagraphs().get(2).getText());
        // The second run keeps its red colour and 16 pt through loading and saving.
        XWPFRun savedRed = saved.getParagraphs().get(0).getRuns().get(1);
        assertEquals(" red", savedRed.text());
        assertEquals("FF0000", savedRed.getColor());
        assertEquals(16, savedRed.getFontSize());
        assertEquals(1, saved.getAllPictures().size());

        click(activity, R.id.tvEdit);
        last.getText().append("?");
        click(activity, R.id.ivSaveDoc);
        tipsButton(DialogInterface.BUTTON_NEGATIVE); // 另存为
        enterName("copy");
        // The result intent from the overwrite is already there, so the wait is for the is_save_as
        // flag, not for a non-null result.
        waitUntil(() -> shadowOf(activity).getResultIntent().getBooleanExtra("is_save_as", false));
        Uri saveAs = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("saveUri"));
        assertEquals(FileQUtils.getUriFromPath(activity, "Documents/MyWordFolder/copy.docx"), saveAs);
        assertEquals("Plain!?", docx(FakeMediaStore.read(saveAs)).getParagraphs().get(2).getText());
        // The save-as leaves the original as the overwrite wrote it.
        assertEquals("Plain!", docx(FakeMediaStore.read(original)).getParagraphs().get(2).getText());
        // After a save-as, share sends the new document and not the opened one.
        assertEquals(saveAs, share(activity));

        controller.pause().stop().destroy();
        assertFalse(copy.exists());
    }

    @Test
    public void aTemplateOpenedFromItsListIsSharedAsAFile() throws Exception {
        // A click on the first list entry starts the editor. That started intent is then opened as
        // it is.
        Activity list = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ((ListView) list.findViewById(com.example.module_zqc_resume_make.R.id.rvList)).performItemClick(null, 0, 0);
        Activity activity = open(shadowOf(list).getNextStartedActivity()).get();
        waitUntil(() -> items(activity.findViewById(R.id.wordEditor)).size() > 1);
        Uri shared = share(activity);
        // A template is shared through the app's FileProvider authority, not through MediaStore.
        // The check then reads the shared stream as a .docx.
        assertEquals("com.example.module_hzd_host.docxprovider", shared.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            assertTrue(new XWPFDocument(in).getParagraphs().get(0).getText().contains("会议"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCantBeDecodedTakesTheDocumentsSize() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        // The picture's extent is 90 by 30 points. That size is what the editor shows when the
        // bytes cannot be decoded.
        doc.createParagraph().createRun().addPicture(new ByteArrayInputStream(new byte[]{1, 2, 3}), XWPFDocument.PICTURE_TYPE_WMF, "p.wmf", Units.toEMU(90), Units.toEMU(30));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.write(out);
        Activity activity = open(new Intent().putExtra("uri", FakeMediaStore.add("Download", "p.docx", out.toByteArray()).toString())).get();
        WordEditor editor = activity.findViewById(R.id.wordEditor);
        waitUntil(() -> items(editor).stream().anyMatch(v -> v instanceof DocxImageView));
        DocxImageView picture = (DocxImageView) items(editor).stream().filter(v -> v instanceof DocxImageView).findFirst().get();
        assertEquals(90, picture.getPictureWidth());
        assertEquals(30, picture.getPictureHeight());
    }

    @Test
    public void belowQSaveAsAndShareUseTheDocumentsPath() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is forced to P for the pre-Q paths here and restored in finally
        // for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            File in = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), "in/sample.docx");
            in.getParentFile().mkdirs();
            Files.write(in.toPath(), sample());
            // pathForm LOCAL with a file path opens the file directly, with no content URI
            // involved.
            Activity activity = open(new Intent().putExtra("pathForm", "LOCAL").putExtra("path", in.getPath())).get();
            loaded(activity);
            Uri shared = share(activity);
            assertEquals("com.example.module_hzd_host.docxprovider", shared.getAuthority());
            // Below Q, share sends a FileProvider URI that ends in the opened file's path.
            assertTrue(shared.getPath(), shared.getPath().endsWith("/in/sample.docx"));

            click(activity, R.id.tvEdit);
            click(activity, R.id.ivSaveDoc);
            tipsButton(DialogInterface.BUTTON_NEGATIVE); // 另存为
            enterName("other");
            waitUntil(() -> shadowOf(activity).getResultIntent() != null);
            // Below Q, save-as reports a file path in the DocxUtils cache path, not a URI.
            String path = shadowOf(activity).getResultIntent().getStringExtra("path");
            assertEquals(new File(DocxUtils.getInstance().getCachePath(), "other.docx").getPath(), path);
            assertEquals("Bold red", docx(Files.readAllBytes(new File(path).toPath())).getParagraphs().get(0).getText());
            // Share then sends the file written by the save-as.
            assertTrue(share(activity).getPath().endsWith("/MyWordFolder/other.docx"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
