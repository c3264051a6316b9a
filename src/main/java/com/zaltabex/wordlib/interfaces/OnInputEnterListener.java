/*
 * Reports Enter or Delete key presses together with the text box they happened in.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

//文字框里按了回车或删除键
public interface OnInputEnterListener {
    void onInsertEnter(DocxEditText docxEditText);

    void onDelete(DocxEditText docxEditText);
}
