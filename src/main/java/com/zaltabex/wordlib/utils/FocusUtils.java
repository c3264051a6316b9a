/*
 * Static meeting point between text boxes and the formatting bar: it holds the box that has focus,
 * one listener for focus moving to a box, and one listener for a box's selection gaining or losing
 * text. Each listener field holds a single subscriber, so assigning one replaces the last.
 */
package com.zaltabex.wordlib.utils;

import com.zaltabex.wordlib.widget.DocxEditText;

/**
 * 当前获得焦点的文字框，以及焦点、选中文字变化的监听（底部操作栏据此显示文字的样式）
 */
public class FocusUtils {
    public static DocxEditText docxEditText;

    public static OnFocusChangListener onFocusChangListener;

    //DocxEditText 不判空直接调用，所以默认给一个空实现
    public static OnSelectionTextListener onSelectionTextListener = new OnSelectionTextListener() {
        @Override
        public void hasSelectionText(DocxEditText docxEditText) {
        }

        @Override
        public void unSelectionText(DocxEditText docxEditText) {
        }
    };

    public interface OnFocusChangListener {
        void focusChangEditText(DocxEditText docxEditText);
    }

    public interface OnSelectionTextListener {
        void hasSelectionText(DocxEditText docxEditText);

        void unSelectionText(DocxEditText docxEditText);
    }
}
