/*
 * Reports a tapped list position together with the item at that position.
 */
package com.zaltabex.wordlib.interfaces;

//列表项点击
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
