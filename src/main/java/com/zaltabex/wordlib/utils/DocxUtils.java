/*
 * Supplies the folders used for saving and copying documents through one lazily created shared
 * instance. getCachePath builds the save folder under the app's external Documents directory and
 * creates it on each call. The copy folder is only what a caller last set with setBaseCopyPath.
 */
package com.zaltabex.wordlib.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 文档保存和拷贝的目录
 */
public class DocxUtils {
    /**
     * volatile makes the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile DocxUtils instance;
    private String baseCopyPath = "";

    public static DocxUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // making an instance.
        if (instance == null) {
            synchronized (DocxUtils.class) {
                if (instance == null) {
                    instance = new DocxUtils();
                }
            }
        }
        return instance;
    }

    //Android Q 以下文档保存的目录（应用自己的外部 Documents 目录，不用权限），没有就建好
    public String getCachePath() {
        // Recomputed on each call, so the folder is recreated if it was deleted in the meantime.
        File dir = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MyWordFolder");
        dir.mkdirs();
        return dir.getPath();
    }

    //外部文件拷贝到本地的目录
    public void setBaseCopyPath(String baseCopyPath) {
        // Not checked or created here; FileQUtils.getRealFilePath copies into whatever was last
        // set.
        this.baseCopyPath = baseCopyPath;
    }

    public String getBaseCopyPath() {
        return baseCopyPath;
    }
}
