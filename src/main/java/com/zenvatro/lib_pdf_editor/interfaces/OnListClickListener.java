package com.zenvatro.lib_pdf_editor.interfaces;

/**
 * A tap on a list item: its position and its entity.
 */
public interface OnListClickListener<T> {
    void itemClick(int position, T entity);
}
