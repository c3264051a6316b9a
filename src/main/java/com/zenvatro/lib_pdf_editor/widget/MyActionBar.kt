package com.zenvatro.lib_pdf_editor.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvatro.lib_pdf_editor.R

/**
 * A screen's top bar: back on the left, the title, and a text menu on the right (barTitle and
 * barRightText in the layout). Back closes the screen unless setLeftIconClick says otherwise.
 */
class MyActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val leftView: TextView
    private val rightView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_my_action_bar, this, true)
        leftView = findViewById(R.id.tvBarBack)!!
        rightView = findViewById(R.id.tvBarRight)!!
        val a = context.obtainStyledAttributes(attrs, R.styleable.MyActionBar)
        findViewById<TextView>(R.id.tvBarTitle)!!.text = a.getString(R.styleable.MyActionBar_barTitle)
        rightView.text = a.getString(R.styleable.MyActionBar_barRightText)
        a.recycle()
        leftView.setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setLeftIconClick(listener: () -> Unit) {
        leftView.setOnClickListener { listener() }
    }

    /** The listener gets the position of the tapped menu (the bar has one, 0). */
    fun setRightTextClick(listener: (Int) -> Unit) {
        rightView.setOnClickListener { listener(0) }
    }

    fun setRightMenuName(text: String) {
        rightView.text = text
    }
}
