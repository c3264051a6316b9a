/*
 * Stand-in for the online text recognition service that the photo-text screen sends its pictures
 * to (a server that can't be had here). It hands the work on to Debian's tesseract (packages
 * tesseract-ocr, tesseract-ocr-chi-sim, tesseract-ocr-eng): an image in, the text read from it out.
 */
package com.example.ocr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class OcrService {
    private OcrService() {
    }

    /** The text in the image, Chinese and English; IOException when it can't be read. */
    public static String recognize(File image) throws IOException {
        Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        try {
            if (process.waitFor() != 0) throw new IOException("tesseract could not read " + image);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return out.toString(StandardCharsets.UTF_8).trim();
    }
}
