/*
 * Tests the PDF editing screen under Robolectric, on PDFs generated by PdfTestFiles. open builds
 * PdfEditActivity with the file's URI as the "fileUri" extra and waits until the model has loaded
 * and page 0 is laid out. Helpers enter edit mode, pick a colour, send a down-move-up touch to a
 * page view and type a text through the input dialog. Strokes and texts are read back from the
 * PaintUtils singleton and undo state from the OperationManager singleton; because these outlive a
 * screen, one test checks that a second document starts without the first one's state. Saving is
 * checked through the written PDF and the MediaStore insert.
 */
package com.zenvatro.modulepdf;

import static com.zenvatro.modulepdf.PdfTestFiles.idle;
import static com.zenvatro.modulepdf.PdfTestFiles.lastToast;
import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.dorvevo.common.dialog.CommonInputDialog;
import com.dorvevo.module_office_tools.mvvm.dialog.CommonTipsDialog;
import com.github.guanpy.wblib.subtitle.SubtitleInfo;
import com.github.guanpy.wblib.subtitle.TextStickerView;
import com.github.guanpy.wblib.utils.OperationManager;
import com.github.guanpy.wblib.utils.OperationUtils;
import com.github.guanpy.wblib.utils.PaintUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.zaltabex.lib_pictureselect.utils.QuickClickUtils;
import com.zenvatro.lib_pdf_editor.utils.CacheUtils;
import com.zenvatro.lib_pdf_editor.widget.PdfItemView;
import com.zenvatro.modulepdf.activity.PdfEditActivity;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PdfEditActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
    }

    private PdfEditActivity open(File pdf) throws Exception {
        Intent intent = new Intent(app, PdfEditActivity.class).putExtra("fileUri", Uri.fromFile(pdf).toString());
        PdfEditActivity activity = Robolectric.buildActivity(PdfEditActivity.class, intent).setup().get();
        // Both conditions are needed: the model's load flag says the pages are prepared, and page
        // 0 being non-null says the RecyclerView has laid out a view to touch.
        waitUntil(() -> activity.getModel().isLoadComplete() && page(activity, 0) != null);
        return activity;
    }

    private static PdfItemView page(PdfEditActivity activity, int position) {
        RecyclerView pages = activity.findViewById(R.id.rvPdfView);
        // Returns null for a position the layout manager has not laid out, e.g. page 1 before
        // scrolling to it.
        return (PdfItemView) ((LinearLayoutManager) pages.getLayoutManager()).findViewByPosition(position);
    }

    private static void click(PdfEditActivity activity, int id) {
        // PdfTestFiles.idle runs the work the click posted before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Edit mode ("编辑" on the bar), then the drawing or the text tools. */
    private static void edit(PdfEditActivity activity, int tools) {
        // The first click on tvBarRight enters edit mode, the second picks the tool by view id
        // (btnGriffy draws, btnInputText adds text).
        click(activity, R.id.tvBarRight);
        click(activity, tools);
    }

    private static void pickColour(PdfEditActivity activity, int index) {
        RecyclerView colours = activity.findViewById(R.id.rvColorView);
        // The index counts attached child views, not adapter positions; the tests expect index 4
        // to give #FA4A5D and index 5 #FFB211.
        colours.getChildAt(index).performClick();
        idle();
    }

    /**
     * A drag from (x1, y1) to (x2, y2) with one midpoint move, 10 ms apart: 20,20 to 200,100
     * passes through 110,60. Equal points, as in addText, make a tap.
     */
    private static void touch(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** A tap in text mode, past the double-tap guard, and the text typed into the dialog. */
    private static void addText(PdfItemView page, String text) {
        pastTheDoubleTapGuard();
        touch(page, 100, 60, 100, 60);
        // The text tap must open a CommonInputDialog; its OK button hands the typed text to the
        // page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonInputDialog);
        ((EditText) dialog.findViewById(R.id.etInput)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** The next guarded tap counts, whatever the guard saw last (in this test or an earlier one). */
    private static void pastTheDoubleTapGuard() {
        // isFastClick records the current time as the last click, then idling the looper a second
        // forward leaves a one-second gap before the next guarded tap, whatever was stored before.
        QuickClickUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<OperationUtils.DrawPoint> strokes(int page) {
        // The saved draw points of one page, in drawing order; undo and redo change this list.
        return PaintUtils.getInstance().getPaintUtils(page).getSavePoints();
    }

    @Test
    public void pagesShowAndThePenDrawsTheEraserErasesUndoAndRedoStep() throws Exception {
        PdfEditActivity activity = open(PdfTestFiles.make(new File(app.getCacheDir(), "two.pdf"), 2));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvPdfView)).getAdapter().getItemCount());
        // The model keeps a path per page; page 2's path must name a file that exists on disk.
        assertTrue(new File(activity.getModel().getPathList().get(1).getPath()).isFile());

        edit(activity, R.id.btnGriffy);
        assertEquals("完成", ((TextView) activity.findViewById(R.id.tvBarRight)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clBottomBar).getVisibility());
        pickColour(activity, 4);
        // Progress 20 is expected to become a pen stroke width of exactly 20.
        activity.getBinding().sizeSeekBar.setProgress(20);
        touch(page(activity, 0), 20, 20, 200, 100);
        assertEquals(1, strokes(0).size());
        assertEquals(Color.parseColor("#FA4A5D"), strokes(0).get(0).paint.getColor());
        assertEquals(20f, strokes(0).get(0).paint.getStrokeWidth(), 0f);

        // With the eraser, a stroke is saved like a pen stroke but with an Xfermode set and the
        // current eraser size as its width.
        click(activity, R.id.clXiangPiView);
        touch(page(activity, 0), 20, 20, 200, 100);
        assertEquals(2, strokes(0).size());
        assertNotNull(strokes(0).get(1).paint.getXfermode());
        assertEquals((float) PaintUtils.getInstance().getCurrentEraserSize(), strokes(0).get(1).paint.getStrokeWidth(), 0f);

        // Two undos remove both strokes; a third has nothing left and only shows a toast. One redo
        // then brings back the pen stroke, without an Xfermode.
        click(activity, R.id.ivCheXiao);
        click(activity, R.id.ivCheXiao);
        assertEquals(0, strokes(0).size());
        click(activity, R.id.ivCheXiao);
        assertEquals("没有更多操作了！", lastToast());
        click(activity, R.id.ivChongZuo);
        assertEquals(1, strokes(0).size());
        assertNull(strokes(0).get(0).paint.getXfermode());
    }

    @Test
    public void aTapInTextModeAsksForATextAndShowsItInTheChosenColour() throws Exception {
        PdfEditActivity activity = open(PdfTestFiles.make(new File(app.getCacheDir(), "one.pdf"), 1));
        edit(activity, R.id.btnInputText);
        pickColour(activity, 5);
        addText(page(activity, 0), "批注");

        // Texts are kept per page: key 0 is page 0, index 0 its first text.
        SubtitleInfo text = PaintUtils.getInstance().getTextPaintMap().get(0).get(0);
        assertEquals("批注", text.getText());
        assertEquals(Color.parseColor("#FFB211"), text.getColor());
        // The text is shown as a TextStickerView in the page's text layer.
        assertTrue(page(activity, 0).getTextEditView().getChildAt(0) instanceof TextStickerView);
    }

    @Test
    public void saveWritesTheStrokesAndTextsIntoANewPdfAndCopiesItOut() throws Exception {
        File source = PdfTestFiles.make(new File(app.getCacheDir(), "one.pdf"), 1);
        PdfEditActivity activity = open(source);
        edit(activity, R.id.btnGriffy);
        touch(page(activity, 0), 20, 20, 200, 100);
        // Already in edit mode, the text tool is picked directly without tvBarRight.
        click(activity, R.id.btnInputText);
        addText(page(activity, 0), "批注");

        pastTheDoubleTapGuard();
        click(activity, R.id.tvSave);
        // Saving finishes after the click returns, so the test waits for the tips dialog before
        // reading its message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        assertEquals("文件已保存到 DCIM/Camera", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        assertEquals("保存成功！", lastToast());

        // The saved copy is written to the PDF cache with an "OUT_PDF_" prefix; exactly one is
        // expected.
        File[] out = new File(CacheUtils.INSTANCE.getPdfCachePath()).listFiles((dir, name) -> name.startsWith("OUT_PDF_"));
        assertEquals(1, out.length);
        try (PDDocument saved = PDDocument.load(out[0])) {
            int images = 0;
            // The names are counted by iterating; the saved page must hold two XObjects.
            for (Object name : saved.getPage(0).getResources().getXObjectNames()) images++;
            assertEquals(2, images);
        }
        // The first insert on the content resolver is the copy into MediaStore, under the output
        // file's name and the DCIM/Camera relative path.
        ShadowContentResolver.InsertStatement copy = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(out[0].getName(), copy.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM/Camera", copy.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        // the document went away: the save fails
        assertTrue(source.delete());
        pastTheDoubleTapGuard();
        click(activity, R.id.tvSave);
        waitUntil(() -> "保存失败！".equals(lastToast()));
    }

    @Test
    public void backClearsThePageCachesAndCloses() throws Exception {
        PdfEditActivity activity = open(PdfTestFiles.make(new File(app.getCacheDir(), "one.pdf"), 1));
        File cache = new File(CacheUtils.INSTANCE.getImgCachePath());
        // Opening a document fills the image cache, so the check after back shows it was emptied.
        assertTrue(cache.list().length > 0);
        click(activity, R.id.tvBarBack);
        assertTrue(activity.isFinishing());
        // The activity is finishing at once, but the cache is emptied later, hence the wait.
        waitUntil(() -> cache.list().length == 0);
    }

    @Test
    public void aSecondDocumentStartsWithoutTheStrokesAndStepsOfTheFirst() throws Exception {
        PdfEditActivity first = open(PdfTestFiles.make(new File(app.getCacheDir(), "two.pdf"), 2));
        edit(first, R.id.btnGriffy);
        ((RecyclerView) first.findViewById(R.id.rvPdfView)).scrollToPosition(1);
        waitUntil(() -> page(first, 1) != null);
        touch(page(first, 1), 20, 20, 200, 100);
        assertEquals(1, strokes(1).size());
        click(first, R.id.tvBarBack);

        PdfEditActivity second = open(PdfTestFiles.make(new File(app.getCacheDir(), "one.pdf"), 1));
        // The paint map may only hold page 0 of the new document, with no strokes and no undo step
        // left over from page 1 of the first.
        assertEquals(Set.of(0), PaintUtils.getInstance().getPaintMap().keySet());
        assertTrue(strokes(0).isEmpty());
        assertFalse(OperationManager.getInstance().hasCheXiaoOperation());
        assertEquals(1, second.getModel().getPathList().size());
    }
}
