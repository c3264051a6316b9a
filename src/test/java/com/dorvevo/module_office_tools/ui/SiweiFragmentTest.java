/*
 * Robolectric tests for the mind-map list screen (SiweiActivity) and its hand-off to the editor.
 * The list shows only .km files from Documents/Siweidaotu, newest first, with an empty-state view
 * when there are none. Adding a map first asks for all-files access. A tap opens the editor, and
 * leaving the editor saves. A long press enters a selection mode with select-all, rename and
 * delete. The static helpers write and read map files, drain the main looper, lay out the
 * RecyclerView so its rows exist, and drive the editor's long-press menus.
 * MySwSiweidaotuActivityTest imports them too. Dialogs, toasts and adapter updates are posted to
 * the main looper, so nearly every interaction is followed by idle() before anything is asserted.
 */
package com.dorvevo.module_office_tools.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevo.module_office_tools.R;
import com.example.module_hzd_host.MainActivity;
import com.example.module_hzd_host.MainTabs;
import com.torvato.lib_base.Routes;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiweiFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private File dir;

    @Before
    public void setUp() throws Exception {
        Routes.useCurrentApplication();
        // The first test expects this folder to hold no .km files when it starts.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");
    }

    /**
     * The content is written as raw UTF-8 and need not be valid JSON. The last-modified time, in
     * milliseconds, sets list order: a file at 2_000_000 is listed above one at 1_000_000. The
     * results of mkdirs and setLastModified are ignored.
     */
    static File km(File dir, String name, String json, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    /**
     * Parses the whole file as one JSON object and throws if it is anything else.
     */
    static JSONObject read(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Runs every task queued on the main looper, so posted dialogs, toasts and list refreshes are
     * finished before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's rows, laid out. */
    static List<View> rows(Activity activity) {
        // Drains pending adapter updates first, or the layout would show stale rows.
        idle();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // No window lays the list out under Robolectric. Without an explicit 1080x1920 measure and
        // layout, the RecyclerView has no child views, and only rows that fit in that area are
        // returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            // Reads each row's file name in display order.
            names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * Each child of llTree is taken to be one node's TextView, in the same order as the rows, so
     * the result is the node texts in pre-order.
     */
    static List<String> tree(Activity editor) {
        LinearLayout tree = editor.findViewById(R.id.llTree);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            texts.add(((TextView) tree.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Long-presses node i of the editor's tree, picks menu item, types text and confirms. */
    static void editNode(Activity editor, int node, int item, String text) {
        LinearLayout tree = editor.findViewById(R.id.llTree);
        tree.getChildAt(node).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
        // The text-entry dialog opened by the menu entry is now the latest dialog.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et)).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void listShowsTheKmFilesOrTheEmptyState() throws Exception {
        // Goes through the ARouter path so the route registration itself is checked. Nothing holds
        // an activity yet, so the started intent is taken from the application shadow.
        ARouter.getInstance().build("/moduleOfficeTools/route/SiweiActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SiweiActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SiweiActivity> controller = Robolectric.buildActivity(SiweiActivity.class, intent).setup();
        assertTrue(names(controller.get()).isEmpty());
        // relaCg is the empty-state view. It shows while there are no maps.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.relaCg).getVisibility());

        km(dir, "a.km", "{\"root\":{\"data\":{\"text\":\"a\"}}}", 1_000_000L);
        km(dir, "b.km", "{\"root\":{\"data\":{\"text\":\"b\"}}}", 2_000_000L);
        // c.txt must be skipped, and b.km, being newer, must come first.
        km(dir, "c.txt", "text", 3_000_000L);
        // Pause and resume make the list read the folder again.
        controller.pause().resume();
        assertEquals(Arrays.asList("b.km", "a.km"), names(controller.get()));
        assertEquals(View.GONE, controller.get().findViewById(R.id.relaCg).getVisibility());
    }

    @Test
    public void addAsksForStorageThenTheNewMapIsSavedAndListed() throws Exception {
        // Gives Robolectric an external storage directory. The mode below then makes the
        // all-files-access check fail, so the add button goes to the settings screen.
        ShadowEnvironment.addExternalDir("storage");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<SiweiActivity> controller = Robolectric.buildActivity(SiweiActivity.class).setup();
        SiweiActivity activity = controller.get();

        click(activity.findViewById(R.id.ivAdd));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // No toast yet: the new map is only created after the permission comes back.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is granted first and the settings result is delivered second, which resumes the
        // add flow. The flow shows the hint toast and opens the editor.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertEquals("请长按节点进行编辑", ShadowToast.getTextOfLatestToast());

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySwSiweidaotuActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MySwSiweidaotuActivity> editing = Robolectric.buildActivity(MySwSiweidaotuActivity.class, open).setup();
        MySwSiweidaotuActivity editor = editing.get();
        // A new map holds just the default root node.
        assertEquals(Arrays.asList("中心主题"), tree(editor));
        editNode(editor, 0, 1, "分支");
        assertEquals(Arrays.asList("中心主题", "分支"), tree(editor));
        // Back finishes the editor with RESULT_OK and, by the checks below, writes the map under a
        // generated .km name.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        editing.pause();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        File[] saved = dir.listFiles();
        // Exactly one file exists, so the new map went into the same folder the list reads.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".km"));
        JSONObject root = read(saved[0]).getJSONObject("root");
        assertEquals("中心主题", root.getJSONObject("data").getString("text"));
        assertEquals("分支", root.getJSONArray("children").getJSONObject(0).getJSONObject("data").getString("text"));
        controller.pause().resume();
        assertEquals(Arrays.asList(saved[0].getName()), names(activity));
    }

    @Test
    public void tapOpensTheMapAndLeavingSavesTheChange() throws Exception {
        // A non-ASCII file name checks that such names open and save as well as ASCII ones.
        File file = km(dir, "计划.km", "{\"root\":{\"data\":{\"text\":\"计划\"},\"children\":[{\"data\":{\"text\":\"第一步\"},\"children\":[]}]}}", 1_000_000L);
        SiweiActivity activity = Robolectric.buildActivity(SiweiActivity.class).setup().get();
        click(rows(activity).get(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        ActivityController<MySwSiweidaotuActivity> editing = Robolectric.buildActivity(MySwSiweidaotuActivity.class, open).setup();
        MySwSiweidaotuActivity editor = editing.get();
        assertEquals(Arrays.asList("计划", "第一步"), tree(editor));

        editNode(editor, 1, 0, "第二步");
        assertEquals(Arrays.asList("计划", "第二步"), tree(editor));
        // Leaving through the toolbar back button saves as well, so the file holds the renamed
        // node after pause.
        click(editor.findViewById(R.id.ivBack));
        assertTrue(editor.isFinishing());
        editing.pause();
        JSONObject child = read(file).getJSONObject("root").getJSONArray("children").getJSONObject(0);
        assertEquals("第二步", child.getJSONObject("data").getString("text"));
    }

    @Test
    public void longPressEntersEditModeSelectAllAndCancelRestores() throws Exception {
        // The content is just {}: the list shows such files without needing a full map.
        km(dir, "a.km", "{}", 1_000_000L);
        km(dir, "b.km", "{}", 2_000_000L);
        SiweiActivity activity = Robolectric.buildActivity(SiweiActivity.class).setup().get();
        // A long press enters selection mode. The toolbar icons become INVISIBLE rather than GONE,
        // and every row shows an unchecked box.
        rows(activity).get(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivBack).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAll).getVisibility());
        for (View row : rows(activity)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.cb).getVisibility());
            assertFalse(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        }

        click(activity.findViewById(R.id.tvAll));
        for (View row : rows(activity)) {
            assertTrue(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        }
        // A second tap on tvAll clears every box again.
        click(activity.findViewById(R.id.tvAll));
        assertFalse(((CheckBox) rows(activity).get(0).findViewById(R.id.cb)).isChecked());

        // In selection mode a tap toggles the row's box instead of opening the editor, so no
        // activity is started.
        click(rows(activity).get(1));
        assertTrue(((CheckBox) rows(activity).get(1).findViewById(R.id.cb)).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancel leaves selection mode, hides the bottom bar and boxes, and clears every check.
        click(activity.findViewById(R.id.tvCancel));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBack).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvAll).getVisibility());
        for (View row : rows(activity)) {
            assertEquals(View.GONE, row.findViewById(R.id.cb).getVisibility());
            assertFalse(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        }
    }

    /**
     * Renames the single checked file: it opens the dialog, types the name and confirms, then
     * drains the looper so the list shows the result.
     */
    private void rename(Activity activity, String name) {
        click(activity.findViewById(R.id.tvRename));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renameKeepsTheSuffixAndDeleteRemovesTheCheckedFiles() throws Exception {
        km(dir, "a.km", "{}", 1_000_000L);
        km(dir, "b.km", "{}", 2_000_000L);
        SiweiActivity activity = Robolectric.buildActivity(SiweiActivity.class).setup().get();
        // Row 0 is b.km, the newer file.
        rows(activity).get(0).performLongClick();

        click(rows(activity).get(0));
        click(activity.findViewById(R.id.tvRename));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is prefilled with the name minus its .km suffix. Cancelling leaves the name
        // unchanged.
        assertEquals("b", ((EditText) dialog.findViewById(R.id.et)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        rename(activity, "新名");
        // .km is added back to the typed name, and the renamed file keeps its place at the top.
        assertEquals(Arrays.asList("新名.km", "a.km"), names(activity));
        // This tap checks a.km. The renames below act on it, as the resulting names show.
        click(rows(activity).get(1));
        // An empty name leaves the file as it was.
        rename(activity, "");
        assertEquals(Arrays.asList("新名.km", "a.km"), names(activity));
        // A name that already ends in .km is not given the suffix twice: c.km stays c.km, not
        // c.km.km.
        rename(activity, "c.km");
        assertEquals(Arrays.asList("新名.km", "c.km"), names(activity));

        click(activity.findViewById(R.id.tvAll));
        // Delete removes every checked file from disk, then shows the empty state and leaves
        // selection mode.
        click(activity.findViewById(R.id.tvDelete));
        assertEquals(0, dir.listFiles().length);
        assertTrue(names(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relaCg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
    }

    @Test
    public void backClosesTheScreens() {
        SiweiActivity activity = Robolectric.buildActivity(SiweiActivity.class).setup().get();
        click(activity.findViewById(R.id.ivBack));
        assertTrue(activity.isFinishing());

        // The same screen can also be reached as a tab of MainActivity. With no maps it shows
        // tvNodata there, and its top back button finishes the host activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabs.open(main, "思维导图");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNodata).getVisibility());
        click(main.findViewById(R.id.tvTop));
        assertTrue(main.isFinishing());
    }
}
