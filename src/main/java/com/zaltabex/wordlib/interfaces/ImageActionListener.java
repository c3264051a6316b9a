/*
 * Notified when delete is chosen in the image action dialog.
 */
package com.zaltabex.wordlib.interfaces;

//图片弹窗的删除
public interface ImageActionListener {
    void clickDelete();
}
