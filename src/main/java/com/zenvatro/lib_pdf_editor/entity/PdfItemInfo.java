package com.zenvatro.lib_pdf_editor.entity;

/**
 * One rendered page of a PDF: the cached image's path and its size in pixels.
 */
public class PdfItemInfo {
    private final String path;
    private final int width;
    private final int height;

    public PdfItemInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
