/*
 * Receives the confirm and cancel clicks of the editor's two-button tip dialog.
 */
package com.zaltabex.wordlib.interfaces;

//提示弹窗的两个按钮
public interface DialogButtonListener {
    void onConfirm();

    void onCancel();
}
