/*
 * Robolectric tests for the mind-map editor. Each test writes a map file into Documents/Siweidaotu
 * and starts the editor with the intent that the list screen's fragment itself starts. The tests
 * then read and change the editor's node tree, which is a LinearLayout of TextViews, through
 * long-press menus. One test checks that a .km file's extra top-level fields and node ids survive
 * an edit and save. The other checks that unparseable content closes the editor with a toast and
 * leaves the file untouched. The helpers km, read, idle, tree and editNode come from
 * SiweiFragmentTest.
 */
package com.dorvevo.module_office_tools.ui;

import static com.dorvevo.module_office_tools.ui.SiweiFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.dorvevo.module_office_tools.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySwSiweidaotuActivityTest {
    /**
     * The same folder that SiweiFragmentTest writes to and the list screen reads from.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");

    /**
     * Goes through a real SiweiActivity so that the editor gets exactly the intent and extras the
     * app would build, rather than an intent made by hand.
     */
    private ActivityController<MySwSiweidaotuActivity> open(File file) {
        SiweiActivity host = Robolectric.buildActivity(SiweiActivity.class).setup().get();
        Fragment fragment = host.getSupportFragmentManager().getFragments().get(0);
        MySwSiweidaotuActivity.edit(fragment, file.getPath(), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MySwSiweidaotuActivity.class, intent).setup();
    }

    /**
     * Nesting shows only as a row's left margin, so depth is compared through this value: a deeper
     * node has a larger margin, and siblings have equal margins.
     */
    private static int indent(MySwSiweidaotuActivity editor, int node) {
        LinearLayout tree = editor.findViewById(R.id.llTree);
        return ((LinearLayout.LayoutParams) tree.getChildAt(node).getLayoutParams()).leftMargin;
    }

    @Test
    public void kmFileRoundTripsThroughTheEditor() throws Exception {
        // R carries an id, A has a child A1, and B has no children array at all. The template and
        // version fields sit beside root, so the save can be checked for keeping them.
        File file = km(dir, "map.km", "{\"root\":{\"data\":{\"text\":\"R\",\"id\":\"r1\"},\"children\":["
                + "{\"data\":{\"text\":\"A\"},\"children\":[{\"data\":{\"text\":\"A1\"},\"children\":[]}]},"
                + "{\"data\":{\"text\":\"B\"}}]},\"template\":\"default\",\"version\":\"1.4.43\"}", 1_000_000L);
        ActivityController<MySwSiweidaotuActivity> editing = open(file);
        MySwSiweidaotuActivity editor = editing.get();
        assertEquals(Arrays.asList("R", "A", "A1", "B"), tree(editor));
        // Rows come in pre-order (R, A, A1, B), so margins must rise R < A < A1, and B must line
        // up with its sibling A.
        assertTrue(indent(editor, 0) < indent(editor, 1) && indent(editor, 1) < indent(editor, 2));
        assertEquals(indent(editor, 1), indent(editor, 3));

        // the root can't be deleted
        LinearLayout tree = editor.findViewById(R.id.llTree);
        tree.getChildAt(0).performLongClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The root's menu has only two entries. Any other node's menu offers delete at position 2,
        // as the next step shows.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        menu.dismiss();

        // delete A with its child, add a child to B (which has no children array)
        tree.getChildAt(1).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        // Entry 1 adds a child. It still works on B, which had no children array.
        editNode(editor, 1, 1, "B1");
        assertEquals(Arrays.asList("R", "B", "B1"), tree(editor));
        editor.finish();
        // The file is read only after pause, so it holds whatever the editor wrote while finishing
        // and pausing.
        editing.pause();

        JSONObject saved = read(file);
        assertEquals("default", saved.getString("template"));
        assertEquals("1.4.43", saved.getString("version"));
        JSONObject root = saved.getJSONObject("root");
        // The untouched root keeps its id, and the unknown top-level fields checked above are
        // written back unchanged.
        assertEquals("r1", root.getJSONObject("data").getString("id"));
        assertEquals(1, root.getJSONArray("children").length());
        JSONObject b = root.getJSONArray("children").getJSONObject(0);
        assertEquals("B", b.getJSONObject("data").getString("text"));
        assertEquals("B1", b.getJSONArray("children").getJSONObject(0).getJSONObject("data").getString("text"));
    }

    @Test
    public void unreadableFileClosesTheEditorAndStaysAsItWas() throws Exception {
        File file = km(dir, "bad.km", "not json", 1_000_000L);
        ActivityController<MySwSiweidaotuActivity> editing = open(file);
        // The editor finishes on its own during setup when the content does not parse.
        assertTrue(editing.get().isFinishing());
        assertEquals("文件读取失败", ShadowToast.getTextOfLatestToast());
        // The whole lifecycle is driven to destroy so that any save on the way out would have
        // happened before the bytes are compared.
        editing.pause().stop().destroy();
        assertEquals("not json", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
