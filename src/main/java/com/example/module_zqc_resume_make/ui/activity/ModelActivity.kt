/*
 * Lists the .docx files of an assets folder by name and opens a tapped one in DocxEditorActivity
 * after copying it out of the assets. Subclasses change only templateFolder and pageTitle. Both
 * are read in onCreate, after construction, so an override's value is the one used.
 */
package com.example.module_zqc_resume_make.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ResourceUtils
import com.example.module_zqc_resume_make.R
import com.zaltabex.wordlib.FontConstant
import com.zaltabex.wordlib.commui.DocxEditorActivity
import java.io.File

/** 简历模板: the .docx templates of an assets folder; a tap opens one in the Word editor. */
open class ModelActivity : AppCompatActivity() {
    protected open val templateFolder = "myljb/muban/resume"
    protected open val pageTitle = "简历模板"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_list)
        findViewById<TextView>(R.id.tvTitle)!!.text = pageTitle
        findViewById<TextView>(R.id.ivBack)!!.setOnClickListener { finish() }
        // A missing folder gives null from assets.list and so an empty list. files keeps the full
        // names, and the adapter shows them without the suffix in the same order, so position
        // indexes both.
        val files = assets.list(templateFolder).orEmpty().filter { it.endsWith(".docx") }
        val list = findViewById<ListView>(R.id.rvList)!!
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.removeSuffix(".docx") })
        list.setOnItemClickListener { _, _, position, _ ->
            // opened from a copy, a file that can be shared
            val copy = File(getExternalFilesDir("muban"), files[position]).path
            ResourceUtils.copyFileFromAssets("$templateFolder/${files[position]}", copy)
            startActivity(
                Intent(this, DocxEditorActivity::class.java)
                    .putExtra("pathForm", FontConstant.PathForm.LOCAL.name)
                    .putExtra("path", copy)
            )
        }
    }
}
