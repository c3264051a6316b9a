package com.zaltabex.wordlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers of the .docx editor tests. */
final class WordTests {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed main-thread work (the 50 ms selection restore, the double-tap guard) pass. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks and lets the next frames (layout, the 50 ms selection restore) run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    static String toast() {
        idle();
        if (ShadowToast.getLatestToast() == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        View view = ShadowToast.getLatestToast().getView();
        return text != null && !text.isEmpty() || view == null ? text : String.valueOf(findText(view));
    }

    private static CharSequence findText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The editor's items (text boxes and pictures) in page order. */
    static List<View> items(WordEditor editor) {
        ViewGroup page = (ViewGroup) ((ViewGroup) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).getChildAt(0);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            items.add(page.getChildAt(i));
        }
        return items;
    }

    /** A key press (down and up) as the window delivers it: to the focused view at each event. */
    static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /** Types a name into the name dialog piece by piece (as a keyboard sends it) and confirms. */
    static Dialog enterName(String... pieces) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etInputName);
        name.setText("");
        for (String piece : pieces) {
            name.getText().append(piece);
        }
        idleFor(600); // the double-tap guard of the confirm button
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle();
        return dialog;
    }

    static void tipsButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The content of the newest popup window. */
    static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static XWPFDocument docx(byte[] data) throws IOException {
        return new XWPFDocument(new ByteArrayInputStream(data));
    }
}
