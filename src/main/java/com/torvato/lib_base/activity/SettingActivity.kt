/*
 * Fills a title and a text view from string resources chosen by the pageName extra; a back view
 * finishes the page.
 */
package com.torvato.lib_base.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvato.lib_base.R

/** "/base/route/SettingActivity": shows the page named by the "pageName" extra, a title and its text. */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val title: String
        val content: String
        // Only "privacyParent" and "complaintParent" pick their own strings; any other value, or
        // no extra, falls to the about page.
        when (intent.getStringExtra("pageName")) {
            "privacyParent" -> {
                title = getString(R.string.setting_privacy_title)
                content = getString(R.string.setting_privacy_content)
            }
            "complaintParent" -> {
                title = getString(R.string.setting_complaint_title)
                content = getString(R.string.setting_complaint_content)
            }
            else -> {
                val info = packageManager.getPackageInfo(packageName, 0)
                title = getString(R.string.setting_about_title)
                // The about text is a format string given the app's label and the versionName read
                // from this app's own package info.
                content = getString(R.string.setting_about_content, applicationInfo.loadLabel(packageManager), info.versionName)
            }
        }
        findViewById<TextView>(R.id.tvTitle)!!.text = title
        findViewById<TextView>(R.id.tvContent)!!.text = content
        findViewById<TextView>(R.id.ivBack)!!.setOnClickListener { finish() }
    }
}
