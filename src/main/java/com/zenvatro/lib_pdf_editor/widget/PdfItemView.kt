package com.zenvatro.lib_pdf_editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.guanpy.wblib.utils.OperationManager
import com.github.guanpy.wblib.utils.PaintUtils
import com.github.guanpy.wblib.widget.DrawPenView
import com.github.guanpy.wblib.widget.TextEditView
import com.zenvatro.lib_pdf_editor.entity.PdfItemInfo
import com.zenvatro.lib_pdf_editor.utils.PdfEventManager
import com.zenvatro.lib_pdf_editor.utils.PdfLoadUtils

/**
 * One page: its image, the board of its strokes and the layer of its texts. In edit mode a touch
 * draws with the pen or the eraser, or, in text mode, a tap asks for a text; otherwise touches go
 * to the list, which scrolls.
 */
class PdfItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val pageImage = ImageView(context)
    val boardView = DrawPenView(context)
    val textEditView = TextEditView(context)
    private var position = 0

    init {
        pageImage.scaleType = ImageView.ScaleType.FIT_XY
        addView(pageImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(boardView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textEditView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(position: Int, info: PdfItemInfo) {
        this.position = position
        Glide.with(context).load(info.path).apply(PdfLoadUtils.requestOptions).into(pageImage)
        boardView.setOperationUtils(PaintUtils.getInstance().getPaintUtils(position))
        boardView.showPoints()
        textEditView.setSubtitleList(position, PaintUtils.getInstance().textPaintMap[position] ?: emptyList())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!PdfEventManager.isEditor()) return false
        if (PaintUtils.getInstance().currentType == 1) {
            if (ev.actionMasked == MotionEvent.ACTION_UP) {
                PaintUtils.getInstance().operationListener?.onOperation(position, textEditView)
            }
            return true
        }
        val handled = super.dispatchTouchEvent(ev)
        // the board saved the stroke on ACTION_UP: it becomes a step that can be undone
        if (handled && ev.actionMasked == MotionEvent.ACTION_UP) {
            OperationManager.getInstance().addDrawPen(position, 0)
        }
        return handled
    }
}
