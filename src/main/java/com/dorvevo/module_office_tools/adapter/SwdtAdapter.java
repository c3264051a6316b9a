package com.dorvevo.module_office_tools.adapter;

import android.content.Context;

/** The same file list for the SwdtFragment tab (its Callback is SiweiAdapter's). */
public class SwdtAdapter extends SiweiAdapter {

    public SwdtAdapter(Context context, Callback callback) {
        super(context, callback);
    }
}
