/*
 * Receives the share and clear choices from the editor's more-actions dialog.
 */
package com.zaltabex.wordlib.interfaces;

//更多弹窗的分享和清空
public interface MoreActionListener {
    void clickShare();

    void clickClear();
}
