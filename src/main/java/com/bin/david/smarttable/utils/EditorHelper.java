/*
 * Starts POIExcelModeActivity with its "mode" extra set to MODE_NEW, from whatever context the
 * caller passes.
 */
package com.bin.david.smarttable.utils;

import android.content.Context;
import android.content.Intent;

import com.bin.david.smarttable.POIExcelModeActivity;

public class EditorHelper {

    /** 新建表格 */
    public static void createExcel(Context context) {
        Intent intent = new Intent(context, POIExcelModeActivity.class);
        intent.putExtra("mode", POIExcelModeActivity.MODE_NEW);
        context.startActivity(intent);
    }
}
