/*
 * Robolectric tests drive the note screens: the list, add, edit, details and picture picking, all
 * against a real Room database reached through MyNoteModel. Before and after each test the
 * AppDatabase singleton is cleared by reflection, so each test starts on an empty database tied to
 * its own Application. Notes are inserted and queried on a worker thread through offMain. Screen
 * updates that come from background work are awaited with waitUntil. Navigation is followed by
 * taking the intent the shadow Application recorded and building the next activity from it with
 * Robolectric. The image picker never really runs: pick writes a file and hands it to the listener
 * the screen registered in SelectorProviders.
 */
package com.example.module_hzd_host.activity.note;

import static org.junit.Assert.*;
import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.example.module_hzd_host.R;
import com.example.module_hzd_host.db.AppDatabase;
import com.example.module_hzd_host.db.MyNoteModel;
import com.example.module_hzd_host.db.MyNotedBean;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotepadTest {
    /**
     * JUnit makes a new test instance per method, so this is read again for each test and matches
     * the Application Robolectric created for it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Built in freshDatabase after the singleton is cleared, and used only through offMain because
     * Room rejects main-thread queries.
     */
    private MyNoteModel model;

    @Before
    public void freshDatabase() throws Exception {
        // AppDatabase keeps its first instance in a static field; each test has a new Application
        setDatabase(null);
        model = new MyNoteModel(app);
    }

    @After
    public void closeDatabase() throws Exception {
        // Closes the instance this test opened and clears the static, so the next test does not
        // get a closed database left over from this one.
        AppDatabase.Companion.getInstance(app).close();
        setDatabase(null);
    }

    private static void setDatabase(AppDatabase db) throws Exception {
        // Writes the private static singleton directly; setAccessible lets the write through
        // regardless of the field's visibility, and null as the target selects the static field.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, db);
    }

    /** Room refuses the main thread: run a model call on another one. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // Each call makes a new single-thread executor and blocks on get, so the insert or query
        // has finished when this returns; a failure inside the call is rethrown wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private void addNote(String title, String content, byte[] img) throws Exception {
        // Every note gets id 0 and the fixed date 2024-05-01, which
        // openShowsEmptyStateThenTheNotes expects to see verbatim in the item's date field.
        offMain(() -> { model.insertFun(new MyNotedBean(0, title, content, "2024-05-01", img)); return null; });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start and resume; waiting for the count label to hold the expected text
     * shows that the asynchronous load has reached the screen.
     */
    private NotepadActivity openNotepad(String expectedCount) throws InterruptedException {
        NotepadActivity notepad = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        waitUntil(() -> expectedCount.equals(notepad.getBinding().tvNumRecord.getText().toString()));
        return notepad;
    }

    /**
     * getChildAt counts laid-out children, not adapter positions; with only one or two notes on
     * screen the two are the same.
     */
    private View item(NotepadActivity notepad, int position) throws InterruptedException {
        RecyclerView list = notepad.getBinding().rvList;
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** ToastUtils shows its text in a view of its own. */
    private static String toast() {
        // Returns null when no toast has been shown yet, which lets waitUntil poll on this without
        // failing.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), android.R.id.message);
    }

    private Intent nextStarted() {
        // Idling runs any startActivity still queued on the main looper; getNextStartedActivity
        // then removes that intent from the record, so each intent can be read only once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Makes a blank bitmap and encodes it as PNG; the quality value 100 is ignored for PNG because
     * that format is lossless.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the page's picture button and hands the picker's result a file holding data. */
    private void pick(View button, String name, byte[] data) throws Exception {
        // Granted before the tap so the screen's permission check passes and it goes straight to
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // the picker takes a tap within 600 ms of the clock's start for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        // Checks that the tap really launched the picker before the test plays the picker's part.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), nextStarted().getComponent().getClassName());
        File picked = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(data);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(picked.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The selector configuration is a process-wide singleton; the listener here is the one set
        // by the screen whose button was just tapped, so the path reaches that screen as a picked
        // image.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    @Test
    public void openShowsEmptyStateThenTheNotes() throws Exception {
        // With an empty database the count label reads 暂无计划, the empty picture is shown and the
        // list is hidden.
        NotepadActivity notepad = openNotepad("暂无计划");
        assertEquals(View.VISIBLE, notepad.getBinding().ivNoting.getVisibility());
        assertEquals(View.GONE, notepad.getBinding().rvList.getVisibility());

        // These notes are added after the screen is open; the list and count must update without
        // reopening it.
        addNote("周会", "准备材料", null);
        addNote("出差", "订车票", null);
        waitUntil(() -> "一共2条计划".equals(notepad.getBinding().tvNumRecord.getText().toString()));
        assertEquals(View.GONE, notepad.getBinding().ivNoting.getVisibility());
        // The first row is the first note inserted, so the list keeps insertion order for these
        // two notes.
        View first = item(notepad, 0);
        assertEquals("周会|准备材料|2024-05-01",
                text(first, R.id.tvTitle) + "|" + text(first, R.id.tvDesc) + "|" + text(first, R.id.tvDateTime));
    }

    @Test
    public void addANoteWithAPictureFromThePicker() throws Exception {
        NotepadActivity notepad = openNotepad("暂无计划");
        notepad.getBinding().ivAdd.performClick();
        Intent intent = nextStarted();
        assertEquals(NoteAddPageActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the add page gets exactly the extras the list page
        // sent.
        NoteAddPageActivity add = Robolectric.buildActivity(NoteAddPageActivity.class, intent).setup().get();
        pick(add.getBinding().ivSelectPhoto, "picked.png", png(8, 8));

        // The title has spaces around it; the lookup at the end by 周会 expects them trimmed before
        // saving.
        add.getBinding().etTitle.setText(" 周会 ");
        add.getBinding().etContent.setText("准备材料");
        add.getBinding().ivSave.performClick();
        waitUntil(add::isFinishing);
        assertEquals("保存成功", toast());

        waitUntil(() -> "一共1条计划".equals(notepad.getBinding().tvNumRecord.getText().toString()));
        View first = item(notepad, 0);
        assertEquals("周会", text(first, R.id.tvTitle));
        // The saved date is today's in yyyy-MM-dd, not a fixed value like the one addNote uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(first, R.id.tvDateTime));
        List<MyNotedBean> saved = offMain(() -> model.findNotesWithTitle("周会"));
        assertNotNull(saved.get(0).getImgarry());
    }

    @Test
    public void addRefusesBlankFieldsAndATitleThatExists() throws Exception {
        addNote("周会", "准备材料", null);
        NoteAddPageActivity add = Robolectric.buildActivity(NoteAddPageActivity.class).setup().get();
        add.getBinding().etTitle.setText("周会");
        // Content made only of spaces counts as blank, and the rejection toast is checked at once,
        // without waiting, so this check happens before any database work.
        add.getBinding().etContent.setText("   ");
        add.getBinding().ivSave.performClick();
        assertEquals("请输入标题和内容~", toast());

        add.getBinding().etContent.setText("另一份");
        add.getBinding().ivSave.performClick();
        // The duplicate-title check needs a query, so the toast is awaited and the page must stay
        // open.
        waitUntil(() -> "标题已存在".equals(toast()));
        assertFalse(add.isFinishing());
        // Only the note inserted at the start holds this title; the rejected save added nothing.
        assertEquals(1, (int) offMain(() -> model.findNotesWithTitle("周会").size()));
    }

    @Test
    public void tapANoteToEditIt() throws Exception {
        addNote("周会", "准备材料", null);
        NotepadActivity notepad = openNotepad("一共1条计划");
        item(notepad, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(NoteUpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The note is passed to the edit page by its title in the title extra.
        assertEquals("周会", intent.getStringExtra("title"));

        NoteUpdateActivity update = Robolectric.buildActivity(NoteUpdateActivity.class, intent).setup().get();
        // The edit page fills its fields from the database in the background, so the content is
        // awaited.
        waitUntil(() -> "准备材料".equals(update.getBinding().etContent.getText().toString()));
        assertEquals("周会", update.getBinding().etTitle.getText().toString());
        update.getBinding().etTitle.setText("周例会");
        update.getBinding().etContent.setText("准备周报");
        update.getBinding().ivSave.performClick();
        waitUntil(update::isFinishing);
        assertEquals("修改成功", toast());

        // Reads child 0 directly while polling, because the row already exists and only its text
        // changes after the save.
        waitUntil(() -> "周例会".equals(text(notepad.getBinding().rvList.getChildAt(0), R.id.tvTitle)));
        assertEquals("准备周报", text(item(notepad, 0), R.id.tvDesc));
        // The count stays at one, so editing changed the note in place rather than adding a second
        // one.
        assertEquals("一共1条计划", notepad.getBinding().tvNumRecord.getText().toString());
    }

    @Test
    public void longPressANoteToDeleteIt() throws Exception {
        addNote("周会", "准备材料", null);
        addNote("出差", "订车票", null);
        NotepadActivity notepad = openNotepad("一共2条计划");

        item(notepad, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's title names the note that was long-pressed.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_title).contains("周会"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // After cancel, both notes are still in the database: 1 + 1 = 2.
        assertEquals(2, (int) offMain(() -> model.findNotesWithTitle("周会").size() + model.findNotesWithTitle("出差").size()));

        item(notepad, 0).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming deletes the first note, 周会, which leaves 出差 as the only row.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> "一共1条计划".equals(notepad.getBinding().tvNumRecord.getText().toString()));
        assertEquals("出差", text(item(notepad, 0), R.id.tvTitle));
    }

    @Test
    public void detailsShowTheNoteReadOnly() throws Exception {
        addNote("周会", "准备材料", png(8, 8));
        // Opened directly with the title extra, the same way the list screen passes a note to the
        // edit page.
        Intent intent = new Intent(app, NoteDetailsActivity.class).putExtra("title", "周会");
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class, intent).setup().get();
        waitUntil(() -> "准备材料".equals(details.getBinding().etContent.getText().toString()));
        assertEquals("周会", details.getBinding().etTitle.getText().toString());
        // Neither field can take focus, which is what makes the details page read-only.
        assertFalse(details.getBinding().etTitle.isFocusable());
        assertFalse(details.getBinding().etContent.isFocusable());
        waitUntil(() -> details.getBinding().ivPic.getDrawable() != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsStoredSmallAndOneThatCantBeReadIsSkipped() throws Exception {
        NoteAddPageActivity add = Robolectric.buildActivity(NoteAddPageActivity.class).setup().get();
        pick(add.getBinding().ivSelectPhoto, "big.png", png(3000, 2000));
        // This second pick cannot be decoded; the 3000-by-2000 picture picked just before must
        // remain the one that gets saved.
        pick(add.getBinding().ivSelectPhoto, "text.png", "不是图片".getBytes());
        add.getBinding().etTitle.setText("照片");
        add.getBinding().etContent.setText("大图");
        add.getBinding().ivSave.performClick();
        waitUntil(add::isFinishing);
        byte[] stored = offMain(() -> model.findNotesWithTitle("照片")).get(0).getImgarry();
        int width = BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth();
        // 3000 px wide must be stored at 1500 or less, so the picture is scaled to at most half
        // that width.
        assertTrue(width + "", width <= 1500);

        Intent intent = new Intent(app, NoteUpdateActivity.class).putExtra("title", "照片");
        NoteUpdateActivity update = Robolectric.buildActivity(NoteUpdateActivity.class, intent).setup().get();
        waitUntil(() -> "大图".equals(update.getBinding().etContent.getText().toString()));
        // Picking an unreadable file on the edit page must keep the stored picture rather than
        // clear it.
        pick(update.getBinding().ivSelectPhoto, "text.png", "不是图片".getBytes());
        update.getBinding().ivSave.performClick();
        waitUntil(update::isFinishing);
        assertNotNull(offMain(() -> model.findNotesWithTitle("照片")).get(0).getImgarry());
    }
}
