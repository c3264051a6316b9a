/*
 * Drives a new-document DocxCreateActivity under Robolectric as a user would. It types into the
 * text boxes, presses toolbar and popup buttons, feeds pictures through the picture selector's
 * result listener and answers the name and tips dialogs. Saves go through FakeMediaStore, and each
 * written .docx is parsed back with POI to check its paragraphs, runs, pictures and alignment. The
 * order in start matters: the static double-tap clock and the fake store are reset and the
 * provider is registered before the activity is built, because the activity can reach them from
 * its first frame. The WordTests helpers idle the main looper after each action so that posted
 * work has finished before the asserts run.
 */
package com.zaltabex.wordlib;

import static com.torvato.lib_base.TestSupport.waitUntil;
import static com.zaltabex.wordlib.WordTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltabex.wordlib.commui.DocxCreateActivity;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.DocxImageView;
import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocxCreateActivityTest {
    /**
     * Built fresh for each test by start; the open helper makes extra activities that share the
     * same fake store.
     */
    private DocxCreateActivity activity;
    private WordEditor editor;

    @Before
    public void start() throws Exception {
        // the name dialog's double-tap guard is static, and each test's clock starts anew
        ReflectionHelpers.setStaticField(com.zaltabex.lib_pictureselect.utils.QuickClickUtils.class, "lastClickTime", Long.MIN_VALUE);
        // The store keeps its rows in static fields, so without this reset a previous test's files
        // would still be listed and ids would not restart at 1.
        FakeMediaStore.reset();
        // Registers the fake under the MediaStore authority, so the activity's content resolver
        // calls on media URIs reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // setup runs create, start and resume, and visible attaches the window, so views can take
        // focus and popups can be shown.
        activity = Robolectric.buildActivity(DocxCreateActivity.class).setup().visible().get();
        editor = activity.findViewById(R.id.wordEditor);
    }

    /**
     * Gives a further activity for tests that need several in one method. It shares the store
     * state that start reset.
     */
    private DocxCreateActivity open() {
        return Robolectric.buildActivity(DocxCreateActivity.class).setup().visible().get();
    }

    /**
     * Static form for activities other than the field. The box(int) below reads the field's
     * editor.
     */
    private static DocxEditText box(Activity activity, int index) {
        return (DocxEditText) items(activity.findViewById(R.id.wordEditor)).get(index);
    }

    /**
     * The save can finish after the click returns, so this polls until a result intent exists. It
     * then requires RESULT_OK and parses the saveUri extra, which holds the document's URI as a
     * string.
     */
    private static Uri savedUri(Activity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("saveUri"));
    }

    /**
     * Reads the bytes the fake store holds for the URI and parses them as a .docx.
     */
    private static List<XWPFParagraph> paragraphs(Uri uri) throws Exception {
        return docx(FakeMediaStore.read(uri)).getParagraphs();
    }

    private DocxEditText box(int index) {
        return (DocxEditText) items(editor).get(index);
    }

    /**
     * The selection has to be set before the click, because the toolbar buttons act on the current
     * selection. click then idles 100 ms so the delayed selection restore runs.
     */
    private void format(DocxEditText box, int start, int end, int button) {
        box.setSelection(start, end);
        click(activity, button);
    }

    /**
     * Builds the LocalMedia the picker would return, with path and real path both set to the file.
     * A width and height of 0 make the activity take the size from the file itself, as the 120 by
     * 80 result in the first test shows.
     */
    private void pick(File file, int width, int height) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setFileName(file.getName());
        media.setWidth(width);
        media.setHeight(height);
        // Calls the result listener held in the selector library's shared config, so the pictures
        // arrive as if they had been chosen in the picker UI.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
        // Lets the insertion and its layout run before the caller counts the items.
        idle();
    }

    @Test
    public void newDocumentTypeFormatPicturesModesAndClear() throws Exception {
        // A new document starts with a single empty box that has focus.
        assertEquals(1, items(editor).size());
        DocxEditText first = box(0);
        assertTrue(first.hasFocus());
        first.getText().append("Hello world");
        // Enter adds a box after the focused one and moves focus to it. Del in that empty box then
        // removes it and gives focus back to the first box.
        key(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(2, items(editor).size());
        assertTrue(box(1).hasFocus());
        key(activity, KeyEvent.KEYCODE_DEL);
        assertEquals(1, items(editor).size());
        assertTrue(first.hasFocus());

        // Bold and italic go on "Hello" (0 to 5), and underline and strike-through go on "world"
        // (6 to 11).
        format(first, 0, 5, R.id.btnBold);
        format(first, 0, 5, R.id.btnItalics);
        format(first, 6, 11, R.id.btnUnderLine);
        format(first, 6, 11, R.id.btnDeleteLine);
        // The char elements at 0 and 6 each stand for the styles of their whole word. The checks
        // cover both this model and the spans on the text.
        DocxCharElement h = first.getDocxCharElement(0), w = first.getDocxCharElement(6);
        assertTrue(h.isBold() && h.isItalics() && !h.isStrikeThrough());
        assertTrue(w.getUnderLineType() == UnderlinePatterns.SINGLE && w.isStrikeThrough() && !w.isBold());
        StyleSpan[] styles = first.getText().getSpans(0, 5, StyleSpan.class);
        assertTrue(Arrays.stream(styles).anyMatch(s -> s.getStyle() == Typeface.BOLD));
        // bold again on bold text takes it off
        format(first, 0, 5, R.id.btnBold);
        // h is the same element object as before, so it shows the toggle in place.
        assertFalse(h.isBold());
        assertTrue(h.isItalics());
        assertTrue(Arrays.stream(first.getText().getSpans(0, 5, StyleSpan.class)).noneMatch(s -> s.getStyle() == Typeface.BOLD));

        // Opens the size panel. The selection is then set, because the size list acts on the
        // selection at the moment an item is tapped.
        click(activity, R.id.ivTextSize);
        first.setSelection(6, 11);
        RecyclerView sizes = activity.findViewById(R.id.sizeRecyclerView);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // list is scrolled and idled first.
        sizes.scrollToPosition(5);
        idleFor(100);
        sizes.findViewHolderForAdapterPosition(5).itemView.performClick(); // 小二, 18
        idleFor(100);
        assertEquals(18, first.getDocxCharElement(6).getFontSize());
        // Only one size span covers the range after the size is set.
        assertEquals(1, first.getText().getSpans(6, 11, AbsoluteSizeSpan.class).length);
        // The step buttons follow the size list: one step up from 18 gives 22, and one step down
        // gives 18 again.
        format(first, 6, 11, R.id.btnAddOne);
        assertEquals(22, first.getDocxCharElement(6).getFontSize());
        format(first, 6, 11, R.id.btnCutOne);
        assertEquals(18, first.getDocxCharElement(6).getFontSize());

        click(activity, R.id.ivTextColor);
        first.setSelection(0, 5);
        idleFor(100);
        RecyclerView colors = activity.findViewById(R.id.textColorRecyclerView);
        // The click goes to the item's itemContainer view. The stored colour is a hex string, and
        // the span holds the same colour with full alpha, 0xFFFF0000.
        colors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemContainer).performClick();
        idleFor(100);
        assertEquals("#FF0000", first.getDocxCharElement(0).getColor());
        assertEquals(0xFFFF0000, first.getText().getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());

        // Opens the align panel. The centre button then sets the focused box's alignment and marks
        // itself selected.
        click(activity, R.id.ivTextAlign);
        click(activity, R.id.btnCenterAlign);
        assertEquals(FontConstant.Alignment.CENTER, first.getAlignment());
        assertTrue(activity.findViewById(R.id.btnCenterAlign).isSelected());

        // a picture through the picker goes below the focused box, with a new box under it
        File photo = new File(activity.getCacheDir(), "photo.png");
        // Writes a real 120 by 80 PNG, so the activity has a file it can measure.
        Files.write(photo.toPath(), png(120, 80));
        click(activity, R.id.ivImage);
        // The image button starts the selector's activity, and Robolectric only records that
        // start. pick then delivers the result.
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(photo, 0, 0);
        // Three items result: the first box, the picture, and a new box after the picture, which
        // takes focus.
        assertEquals(3, items(editor).size());
        DocxImageView picture = (DocxImageView) items(editor).get(1);
        assertEquals(120, picture.getPictureWidth());
        assertEquals(80, picture.getPictureHeight());
        // The picture is kept as a copy under the app's files directory, not at the picked path.
        assertTrue(picture.getLocalImgPath().startsWith(activity.getFilesDir().getPath()));
        assertTrue(box(2).hasFocus());
        // A picture 100 wide and 400 tall is turned down with a toast, and no item is added.
        pick(photo, 100, 400);
        assertEquals("请勿插入超长图", toast());
        assertEquals(3, items(editor).size());

        // A click on the picture opens a popup whose delete entry removes it. The two boxes stay
        // separate after that.
        picture.performClick();
        popup(activity).findViewById(R.id.tvDelete).performClick();
        idle();
        assertEquals(2, items(editor).size());
        assertTrue(items(editor).stream().noneMatch(v -> v instanceof DocxImageView));

        // Complete switches to view mode and disables the boxes. Edit turns them back on.
        click(activity, R.id.tvComplete);
        assertFalse(first.isEnabled());
        click(activity, R.id.tvEdit);
        assertTrue(first.isEnabled());

        click(activity, R.id.ivShare);
        // The clear entry in the share popup empties the document to one blank box and puts it
        // back in edit mode, where tvComplete is shown.
        popup(activity).findViewById(R.id.tvClear).performClick();
        idle();
        assertEquals(1, items(editor).size());
        assertEquals("", box(0).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvComplete).getVisibility());
    }

    @Test
    public void saveAsksANameAndWritesTextStylesAndPictures() throws Exception {
        // Saving an empty document only shows a toast. No name dialog appears.
        click(activity, R.id.ivSaveDoc);
        assertEquals("请先输入内容", toast());

        DocxEditText first = box(0);
        first.getText().append("Bold blue");
        format(first, 0, 4, R.id.btnBold);
        // setTextColor and setTextSize act on the current selection. The idles let the selection
        // come back between the two calls.
        first.setSelection(5, 9);
        editor.setTextColor("#0070C0");
        idleFor(100); // the selection comes back 50 ms after a style change
        // The saved run checked below shows that this size key gives 16 pt.
        editor.setTextSize("SanHao");
        idleFor(100);
        File photo = new File(activity.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png(120, 80));
        // Inserts directly, without the picker. The picture goes after the focused box and a new
        // box follows it, which makes box(2) the new box.
        editor.insertImage(photo.getPath(), 120, 80);
        box(2).getText().append("Second");
        // Acts on the focused box, which is the one after the picture, so only the third paragraph
        // is centred.
        click(activity, R.id.btnCenterAlign);

        // Seeds the save folder with a file of the same name, so the name check finds a clash and
        // keeps the dialog open.
        FakeMediaStore.add("Documents/MyWordFolder", "taken.docx", new byte[0]);
        click(activity, R.id.ivSaveDoc);
        Dialog dialog = enterName("taken");
        assertEquals("当前文件名已存在，请重新输入！", toast());
        assertTrue(dialog.isShowing());
        // The pieces "my", an emoji, a space, "doc" and "." are saved as mydoc.docx, so the emoji,
        // space and period are left out of the name.
        enterName("my", "\uD83D\uDE00", " ", "doc", ".");
        Uri uri = savedUri(activity);
        // FileQUtils finds the URI by querying the fake store for the relative path and display
        // name.
        assertEquals(com.zaltabex.wordlib.utils.FileQUtils.getUriFromPath(activity, "Documents/MyWordFolder/mydoc.docx"), uri);
        // After a save the activity is in view mode, so Edit is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEdit).getVisibility());

        XWPFDocument doc = docx(FakeMediaStore.read(uri));
        List<XWPFParagraph> paragraphs = doc.getParagraphs();
        // The paragraphs are the styled line, the picture, and "Second".
        assertEquals(3, paragraphs.size());
        List<XWPFRun> runs = paragraphs.get(0).getRuns();
        assertEquals("Bold blue", paragraphs.get(0).getText());
        assertTrue(runs.get(0).isBold());
        assertEquals("Bold", runs.get(0).text());
        XWPFRun blue = runs.get(runs.size() - 1);
        assertEquals("blue", blue.text());
        // POI gives the colour as six hex digits without the leading #.
        assertEquals("0070C0", blue.getColor());
        assertEquals(16, blue.getFontSize());
        assertFalse(blue.isBold());
        assertEquals(1, paragraphs.get(1).getRuns().get(0).getEmbeddedPictures().size());
        assertEquals(1, doc.getAllPictures().size());
        assertEquals("Second", paragraphs.get(2).getText());
        assertEquals(ParagraphAlignment.CENTER, paragraphs.get(2).getAlignment());
    }

    @Test
    public void closeEmptyNamedAndUnnamed() throws Exception {
        // A new document with no text closes at once, with no dialog.
        click(activity, R.id.ivClose);
        assertTrue(activity.isFinishing());

        DocxCreateActivity unsaved = open();
        box(unsaved, 0).getText().append("draft");
        click(unsaved, R.id.ivClose);
        // Not saving discards the text, and the reset store stays empty.
        tipsButton(DialogInterface.BUTTON_NEGATIVE); // 不保存
        assertTrue(unsaved.isFinishing());
        assertEquals(0, FakeMediaStore.count());

        DocxCreateActivity asked = open();
        box(asked, 0).getText().append("kept");
        click(asked, R.id.ivClose);
        // Saving from the close dialog asks for a name, writes the file and then finishes.
        tipsButton(DialogInterface.BUTTON_POSITIVE); // 保存
        enterName("kept");
        Uri kept = savedUri(asked);
        assertTrue(asked.isFinishing());
        assertEquals("kept", paragraphs(kept).get(0).getText());

        DocxCreateActivity named = open();
        box(named, 0).getText().append("named");
        click(named, R.id.ivSaveDoc);
        enterName("named");
        Uri uri = savedUri(named);
        // A plain save keeps the activity open.
        assertFalse(named.isFinishing());
        click(named, R.id.tvEdit);
        box(named, 0).getText().append(" more");
        // A document that already has a name is written again on close without a dialog, and the
        // activity finishes once that save is done.
        click(named, R.id.ivClose);
        waitUntil(named::isFinishing);
        assertEquals(uri, savedUri(named));
        // One entry for kept and one for named. The save on close reuses named's entry instead of
        // adding a new one.
        assertEquals(2, FakeMediaStore.count());
        assertEquals("named more", paragraphs(uri).get(0).getText());
    }

    @Test
    public void aSaveOnCloseThatFailsKeepsTheDocumentOpen() throws Exception {
        box(0).getText().append("kept");
        click(activity, R.id.ivSaveDoc);
        enterName("kept");
        // The file behind the saved URI is the fake store's real file.
        File saved = FakeMediaStore.file(savedUri(activity));
        // A directory now sits at the document's path, so opening it for writing fails.
        assertTrue(saved.delete() && saved.mkdir());     // the document can't be written now
        click(activity, R.id.tvEdit);
        // Clears earlier toasts, so the wait below ends on the toast from this save.
        ShadowToast.reset();
        click(activity, R.id.ivClose);
        waitUntil(() -> toast() != null);
        // The failed save shows a toast, leaves the activity open and keeps the text.
        assertTrue(toast(), toast().startsWith("保存失败"));
        assertFalse(activity.isFinishing());
        assertEquals("kept", box(0).getText().toString());
    }

    @Test
    public void savingAgainWritesOverTheSavedDocument() throws Exception {
        box(0).getText().append("first");
        click(activity, R.id.ivSaveDoc);
        enterName("report");
        Uri uri = savedUri(activity);
        click(activity, R.id.tvEdit);
        box(0).getText().append(" second");
        ShadowToast.reset();
        // With a name already set, saving asks nothing and writes over the same entry. The toast
        // gives the relative path.
        click(activity, R.id.ivSaveDoc);
        waitUntil(() -> toast() != null);
        assertEquals("保存完成路径为：Documents/MyWordFolder/report.docx", toast());
        // Still a single entry, which shows the same file was written over.
        assertEquals(1, FakeMediaStore.count());
        assertEquals("first second", paragraphs(uri).get(0).getText());
    }

    @Test
    public void shareSendsTheSavedDocument() throws Exception {
        box(0).getText().append("shared");
        click(activity, R.id.ivShare);
        // Sharing before any save only shows a toast.
        popup(activity).findViewById(R.id.tvShare).performClick();
        assertEquals("文件还未保存，请先保存后再分享！", toast());

        click(activity, R.id.ivSaveDoc);
        enterName("shared");
        Uri uri = savedUri(activity);
        click(activity, R.id.ivShare);
        popup(activity).findViewById(R.id.tvShare).performClick();
        // After a save, share sends the saved URI as the stream with the application/msword type.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/msword", send.getType());
    }
}
