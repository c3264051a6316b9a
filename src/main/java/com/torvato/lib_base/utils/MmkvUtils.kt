package com.torvato.lib_base.utils

import android.content.Context
import com.torvato.lib_base.BaseApp

/** Key-value settings of the app, kept in SharedPreferences (the MMKV library is native code that can't load here). */
object MmkvUtils {
    private val prefs get() = BaseApp.application!!.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = when (default) {
        is Int -> prefs.getInt(key, default) as T
        else -> prefs.getString(key, default as String?) as T
    }

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        editor.apply()
    }
}
