package com.example.module_zqc_docx_tools

import com.example.module_zqc_resume_make.ui.activity.ModelActivity

/** 文档模板: the Word templates, listed and opened as the resume templates are. */
class TemplateActivity : ModelActivity() {
    override val templateFolder = "myljb/muban/word"
    override val pageTitle = "文档模板"
}
