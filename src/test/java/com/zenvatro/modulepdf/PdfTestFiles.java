/*
 * Builds test PDFs with pdfbox, reads back the last toast under Robolectric, and runs work queued
 * on the main looper. make fills, saves and closes a new document before returning the file, so
 * callers get a finished PDF on disk. lastToast reads a plain toast's text from Robolectric, and a
 * custom-view toast's text from its first TextView. idle moves the looper clock on by 20 ms.
 */
package com.zenvatro.modulepdf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

/** Test PDFs made with pdfbox, and waiting for the screens' background work. */
final class PdfTestFiles {
    private PdfTestFiles() {
    }

    /** A PDF of small pages (200 x 150 pt), each with a filled box. */
    static File make(File file, int pages) throws IOException {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 150));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.setNonStrokingColor(0.2f, 0.4f, 0.8f);
                    content.addRect(20, 20, 100, 50);
                    content.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Without a custom view, the text comes from Robolectric's record of the latest toast.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return firstText(toast.getView());
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text it meets, or null
     * when the tree holds no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    static void idle() {
        // idleFor advances the paused main looper's clock by 20 ms and runs each task due by then;
        // posts delayed longer stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
