/*
 * Receives each button press of the editor's top action bar.
 */
package com.zaltabex.wordlib.interfaces;

//顶部操作栏的按钮
public interface TopActionBarListener {
    void clickSave();

    void clickEdit();

    void clickComplete();

    void clickClose();

    void clickShared();

    void clickClear();
}
