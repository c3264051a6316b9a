/*
 * Notified when the bottom toolbar's insert-picture action is pressed.
 */
package com.zaltabex.wordlib.interfaces;

//底部操作栏点了插入图片
public interface DocxTabSelectPhotoListener {
    void selectPhoto();
}
