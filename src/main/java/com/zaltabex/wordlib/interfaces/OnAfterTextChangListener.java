/*
 * Reports a text box together with its new text after each change.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

//文字框内容变化之后
public interface OnAfterTextChangListener {
    void onAfterTextChanged(DocxEditText docxEditText, String editable);
}
