/*
 * Immutable result of one pick: a path the app can read, with pixel width and height that may be
 * -1 when the header could not be decoded.
 */
package com.zaltabex.lib_pictureselect.entity;

/**
 * 选中的一张图片：可读的文件路径和宽高
 */
public class SelectMediaEntity {
    private final String path;
    private final int width;
    private final int height;

    public SelectMediaEntity(String path, int width, int height) {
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
