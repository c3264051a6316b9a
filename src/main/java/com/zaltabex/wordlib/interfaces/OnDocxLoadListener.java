/*
 * Reports the start, success and failure of loading a document.
 */
package com.zaltabex.wordlib.interfaces;

//文档加载的开始、成功和失败
public interface OnDocxLoadListener {
    void startLoad();

    void loadSuccess();

    void loadError();
}
