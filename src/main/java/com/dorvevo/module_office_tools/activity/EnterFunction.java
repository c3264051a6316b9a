package com.dorvevo.module_office_tools.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the conversion screen for one of the tool page's labels ("PDF转Word", "图片转PDF", ...).
 * The constructor does the work, so callers write EnterFunction(context, label).
 */
public class EnterFunction {

    public EnterFunction(Context context, String label) {
        context.startActivity(new Intent(context, FileConvertActivity.class).putExtra(FileConvertActivity.EXTRA_LABEL, label));
    }
}
