/*
 * Checks how a DocxEditText keeps its per-character style model in step with edits to its text,
 * using the runs it writes into a POI paragraph. start gives every test "abcdef" with "def" bold.
 * runs() turns the box's runs into a short string, and other tests cover the delete key removing
 * boxes and the one-step size buttons.
 */
package com.zaltabex.wordlib;

import static com.zaltabex.wordlib.WordTests.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import com.zaltabex.wordlib.commui.DocxCreateActivity;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The style model of a text box under edits, the delete key, and the size steps. */
@RunWith(RobolectricTestRunner.class)
public class DocxEditTextTest {
    private DocxCreateActivity activity;
    private WordEditor editor;
    private DocxEditText box;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DocxCreateActivity.class).setup().visible().get();
        editor = activity.findViewById(R.id.wordEditor);
        box = (DocxEditText) items(editor).get(0);
        box.getText().append("abcdef");
        // Bolds "def", indexes 3 to 6. The idle lets posted work from the style change finish.
        box.handlerBold(3, 6);
        idleFor(100);
    }

    /** The runs the box saves: text, then :b for bold, the colour unless black, the size unless 12. */
    private String runs() {
        // Uses a new XWPFDocument on each call, so only the box's current text and styles make the
        // runs.
        List<XWPFRun> runs = box.getXWPFParagraph(new XWPFDocument(), 0, box.getText().length()).getRuns();
        return runs.stream().map(r -> r.text() + (r.isBold() ? ":b" : "") + ("000000".equals(r.getColor()) ? "" : ":" + r.getColor())
                + (r.getFontSize() == 12 ? "" : ":" + r.getFontSize())).collect(Collectors.joining("|"));
    }

    @Test
    public void deletingOrReplacingAtTheStartKeepsTheRestsStyles() {
        // With "abc" gone, "def" keeps its bold and becomes one run. Replacing "de" with "XY" then
        // gives plain new characters, and f stays bold.
        box.getText().delete(0, 3);
        assertEquals("def:b", runs());
        box.getText().replace(0, 2, "XY");
        assertEquals("XY|f:b", runs());
    }

    @Test
    public void insertingInTheMiddleKeepsTheTailsStyles() {
        // "ef" is red and "def" is 16 pt. Inserting "WXYZ" at 2 moves those styles 4 places right.
        // The new characters are plain like "ab", so "abWXYZc" makes one run.
        box.setTextColor(4, 6, "#FF0000");
        box.setFontSize(3, 6, 16);
        box.getText().insert(2, "WXYZ");
        assertEquals("abWXYZcdef", box.getText().toString());
        assertEquals("abWXYZc|d:b:16|ef:b:FF0000:16", runs());
    }

    @Test
    public void oneDeletePressRemovesOneEmptyBox() {
        // Two Enters give three boxes, with focus in the last one. A single Del removes only that
        // box.
        key(activity, KeyEvent.KEYCODE_ENTER);
        key(activity, KeyEvent.KEYCODE_ENTER);
        List<View> items = items(editor);
        assertEquals(3, items.size());
        key(activity, KeyEvent.KEYCODE_DEL);
        assertEquals(2, items(editor).size());
        // items was captured before the delete, so index 1 is still the second box, and that box
        // gets focus.
        assertTrue(items.get(1).hasFocus());
    }

    /**
     * Sets the size on the model of all six characters, without spans, selects them all and
     * presses one step. It returns the new size of the first character.
     */
    private int stepSize(boolean up, int from) {
        for (int i = 0; i < 6; i++) {
            box.getDocxCharElement(i).setFontSize(from);
        }
        box.setSelection(0, 6);
        if (up) editor.addOnePoundSize();
        else editor.cutOnePoundSize();
        idleFor(100);
        return box.getDocxCharElement(0).getFontSize();
    }

    @Test
    public void sizeStepsFollowTheListAndASizeOutsideItGoesTo12() {
        // On the list, 12 steps down to 10 and up to 14. 9 and 42 are the ends and stay where they
        // are. 11 is not on the list and goes to 12 in either direction.
        assertEquals(10, stepSize(false, 12));
        assertEquals(14, stepSize(true, 12));
        assertEquals(9, stepSize(false, 9)); // the smallest stays
        assertEquals(42, stepSize(true, 42)); // the largest stays
        assertEquals(12, stepSize(false, 11)); // 11 pt, as a loaded file may have
        assertEquals(12, stepSize(true, 11));
    }
}
