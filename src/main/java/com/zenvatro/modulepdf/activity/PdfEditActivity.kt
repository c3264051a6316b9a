/*
 * Edits a PDF whose location arrives as the "fileUri" extra: the view model turns the document
 * into page images shown in rvPdfView, while the shared PaintUtils and OperationManager singletons
 * hold each page's strokes and texts and the list of recorded steps. initView clears those
 * singletons and routes OperationManager's callback to undo and redo. Only for a non-empty uri
 * does it then attach observers, start the analysis, wire the clicks and select the pen. Toolbar
 * buttons switch PaintUtils.currentType between 0 (drawing) and 1 (text) and switch between pen
 * and eraser, and each change ends with notifyData so the pages redraw. Text is typed in a dialog
 * that a page requests, and saving hands the uri to the model.
 */
package com.zenvatro.modulepdf.activity

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zaltabex.lib_pictureselect.utils.QuickClickUtils
import com.github.guanpy.wblib.subtitle.SubtitleInfo
import com.github.guanpy.wblib.subtitle.TextStickerView
import com.github.guanpy.wblib.utils.OperationManager
import com.github.guanpy.wblib.utils.PaintUtils
import com.github.guanpy.wblib.widget.TextEditView
import com.zenvatro.lib_pdf_editor.utils.CacheUtils
import com.zenvatro.lib_pdf_editor.utils.PdfEventManager
import com.zenvatro.lib_pdf_editor.utils.PdfLoadUtils
import com.zenvatro.lib_pdf_editor.widget.PdfItemView
import com.zenvatro.modulepdf.R
import com.zenvatro.modulepdf.adapter.ColorListAdapter
import com.zenvatro.modulepdf.databinding.ActivtyPdfEditLayoutBinding
import com.zenvatro.modulepdf.extension.initColorListAdapter
import com.zenvatro.modulepdf.model.PdfEditModel
import com.dorvevo.common.dialog.CommonInputDialog
import com.dorvevo.common.mvvm.data.LoadingData
import com.dorvevo.common.mvvm.viewmodel.BaseViewModelActivity2
import com.dorvevo.module_office_tools.mvvm.dialog.CommonTipsDialog
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class PdfEditActivity : BaseViewModelActivity2<PdfEditModel, ActivtyPdfEditLayoutBinding>() {
    /**
     * Holds the last row view looked up by getPdfItemView and is written nowhere else; it is null
     * when that row is not laid out.
     */
    var childContainer: View? = null


    /**
     * Assigned in setOnClick, so changToPen and changToEraser may only run after it; initView
     * keeps that order.
     */
    lateinit var colorListAdapter: ColorListAdapter

    /**
     * The index in this list is the position stored with setPenColorPosition and restored into
     * colorListAdapter.selectPosition, so reordering it changes which color a stored position
     * selects.
     */
    private val colors = arrayListOf(
        Color.parseColor("#000000"),
        Color.parseColor("#777777"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#FA7A4A"),
        Color.parseColor("#FA4A5D"),
        Color.parseColor("#FFB211"),
        Color.parseColor("#21BFB2"),
        Color.parseColor("#54D8A7"),
        Color.parseColor("#0277BD"),
        Color.parseColor("#6C1973"),
        Color.parseColor("#A22A98"),
        Color.parseColor("#ffff00")
    )

    /**
     * An empty value means no document, and initView then skips all setup.
     */
    @JvmField
    var fileUri = ""

    override fun createViewModel(): PdfEditModel = PdfEditModel()

    override fun createViewBinding(): ActivtyPdfEditLayoutBinding =
        ActivtyPdfEditLayoutBinding.inflate(layoutInflater)

    override fun initView() {
        // the list hands the document over as the route's "fileUri" extra
        fileUri = intent.getStringExtra("fileUri") ?: fileUri
        PdfLoadUtils.currentPosition++

        PdfEventManager.setEditor(false)
        // PaintUtils and OperationManager outlive this screen: a new document starts without the
        // strokes, texts and steps of the last one
        PaintUtils.getInstance().paintMap.clear()
        PaintUtils.getInstance().textPaintMap.clear()
        PaintUtils.getInstance().deleteTextMap.clear()
        OperationManager.getInstance().clear()
        // The callback gets the page position, the step type (0 for strokes, 1 for texts, matching
        // the branches of undo and redo) and whether the step is undone or redone.
        OperationManager.getInstance().setListener { position, type, isUndo ->
            if (isUndo) {
                undo(position, type)
            } else {
                redo(position, type)
            }
        }
        // With an empty uri none of the listeners below are attached and colorListAdapter stays
        // unassigned.
        if (!TextUtils.isEmpty(fileUri)) {
            // Observers are attached before analysisPdf starts, so the loading states it posts
            // while it runs reach the dialog.
            setObserver()
            model.analysisPdf(fileUri)

            setOnClick()

            // Must follow setOnClick because it writes colorListAdapter.
            changToPen()
        }
    }


    fun setOnClick() {
        // Leaving edit mode hides the bottom bar and the size bar and forces the drawing type;
        // entering it shows the panel that matches the current type.
        binding.myActionBar.setRightTextClick { integer ->
            // "完成" 和 "编辑"的切换
            if (PdfEventManager.isEditor()) {
                PdfEventManager.changeEditStatus(false)
                binding.myActionBar.setRightMenuName("编辑")
                binding.clBottomBar.visibility = View.GONE
                binding.groupPaintColor.visibility = View.VISIBLE
                binding.sizeSeekBar.visibility = View.GONE
                // Because the type is reset to 0 here, entering edit mode again always takes the
                // showPaintView branch.
                PaintUtils.getInstance().currentType = 0
                binding.rvPdfView.notifyData()

            } else {
                PdfEventManager.changeEditStatus(true)
                binding.myActionBar.setRightMenuName("完成")
                binding.clBottomBar.visibility = View.VISIBLE
                if (PaintUtils.getInstance().currentType == 1) {
                    showTextView()
                } else if (PaintUtils.getInstance().currentType == 0) {
                    showPaintView()
                }
            }
        }
        // Drawing tool: type 0, color panel shown, and the size bar plus the pen and eraser
        // switches shown through showPaintView.
        binding.btnGriffy.setOnClickListener {

            PaintUtils.getInstance().currentType = 0
            binding.rvPdfView.notifyData()
            binding.groupPaintColor.visibility = View.VISIBLE
            binding.viewLine.visibility = View.VISIBLE
            showPaintView()

        }

        // Text tool: type 1, and showTextView hides the size bar and the pen and eraser switches.
        binding.btnInputText.setOnClickListener {

            PaintUtils.getInstance().currentType = 1
            binding.rvPdfView.notifyData()
            binding.groupPaintColor.visibility = View.VISIBLE
            binding.viewLine.visibility = View.VISIBLE
            showTextView()
        }



        binding.tvSave.setOnClickListener {
            // Taps that isFastClick reports as too quick are dropped, so one burst of taps starts
            // savePdf only once.
            if (QuickClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            model.savePdf(Uri.parse(fileUri))
        }
        binding.apply {
            // In text mode the color becomes textColor, which showInputDialog copies into each new
            // text. In drawing mode it sets the paint color, and the stored position lets
            // changToPen reselect it later.
            colorListAdapter = rvColorView.initColorListAdapter(colors) { position, color ->
                if (PaintUtils.getInstance().currentType == 1) {
                    PaintUtils.getInstance().textColor = color
                    PaintUtils.getInstance().setEraserColorPosition(position)
                } else if (PaintUtils.getInstance().currentType == 0) {
                    PaintUtils.getInstance().setPaintColor(color!!)
                    PaintUtils.getInstance().setPenColorPosition(position)
                }
                binding.rvPdfView.notifyData()
            }
        }

        // Only the drawing type reacts. model.currentGriffyType picks the pen size (0) or the
        // eraser size (any other value), and each size is kept apart, so changToPen and
        // changToEraser move the thumb back to that mode's own value.
        binding.sizeSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (PaintUtils.getInstance().currentType == 0) {
                    if (model.currentGriffyType == 0) PaintUtils.getInstance()
                        .setPaintSize(seekParams.progress) else {
                        LogUtils.d("设置橡皮擦的大小：${seekParams.progress}")
                        PaintUtils.getInstance().setEraserSize(seekParams.progress)
                    }
                    binding.rvPdfView.notifyData()
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        // Only hides the panel; the current type and the pen or eraser choice stay as they are.
        binding.ivClose.setOnClickListener {
            // 关闭当前的画板区域
            binding.groupPaintColor.visibility = View.GONE
            binding.sizeSeekBar.visibility = View.GONE
            binding.viewLine.visibility = View.INVISIBLE
        }


        // Goes through onBackPressed so the cache cleanup there also runs for the back icon.
        binding.myActionBar.setLeftIconClick {
            onBackPressed()
        }

        //撤销
        binding.ivCheXiao.setOnClickListener {
            // An empty step list gives a toast. Otherwise the step goes to OperationManager, whose
            // listener set in initView calls undo() with isUndo true or redo() with isUndo false.
            if (!OperationManager.getInstance().hasCheXiaoOperation()) {
                ToastUtils.showShort("没有更多操作了！")
                return@setOnClickListener
            }
            OperationManager.getInstance().chexiao()
        }
        //重做
        binding.ivChongZuo.setOnClickListener {
            if (!OperationManager.getInstance().hasChongZuoOperation()) {
                ToastUtils.showShort("没有更多操作了！")
                return@setOnClickListener
            }
            OperationManager.getInstance().chongzuo()
        }

        //切换为橡皮擦
        binding.clXiangPiView.setOnClickListener {
            changToEraser()
        }
        binding.clPenView.setOnClickListener {
            changToPen()
        }

    }

    /**
     * The mode is set first, so any seek event raised by setProgress below is applied to the pen
     * size rather than the eraser. The pen's stored color position and size are then restored, and
     * the adapter is told pen type 0.
     */
    private fun changToPen() {
        model.currentGriffyType = 0
        binding.ivXiangPi.setImageResource(R.mipmap.icon_xiangpi_nor)
        binding.tvXiangPi.setTextColor(Color.parseColor("#66686e"))
        binding.ivPenIcon.setImageResource(R.mipmap.icon_huabi_sel)
        binding.tvPen.setTextColor(Color.parseColor("#2E86FF"))

        PaintUtils.getInstance().changeToGriffy()
        colorListAdapter.selectPosition = PaintUtils.getInstance().getPenColorPosition()
        colorListAdapter.notifyDataSetChanged()
        binding.sizeSeekBar.setProgress(PaintUtils.getInstance().getCurrentPenSize())

        binding.rvPdfView.pdfItemViewAdapter?.setCurrentPenType(0)
        binding.rvPdfView.notifyData()
    }

    /**
     * Mirror of changToPen for mode 1: it restores the eraser's color position and size and tells
     * the adapter pen type 1.
     */
    private fun changToEraser() {
        model.currentGriffyType = 1
        binding.ivXiangPi.setImageResource(R.mipmap.icon_xiangpi_sel)
        binding.tvXiangPi.setTextColor(Color.parseColor("#2E86FF"))
        binding.ivPenIcon.setImageResource(R.mipmap.icon_huabi_nor)
        binding.tvPen.setTextColor(Color.parseColor("#66686e"))

        PaintUtils.getInstance().changeToEraser()
        colorListAdapter.selectPosition = PaintUtils.getInstance().getEraserColorPosition()
        binding.sizeSeekBar.setProgress(PaintUtils.getInstance().getCurrentEraserSize())
        colorListAdapter.notifyDataSetChanged()

        binding.rvPdfView.pdfItemViewAdapter?.setCurrentPenType(1)
        binding.rvPdfView.notifyData()
    }


    /**
     * 撤销的回调
     */
    private fun undo(position: Int, type: Int) {

        // Type 0 moves the page's newest stroke entry from savePoints to deletePoints. For example
        // savePoints [a, b, c] becomes [a, b] and c is appended to deletePoints. An empty
        // savePoints does nothing.
        when (type) {
            0 -> {

                val totalPaintCount =
                    PaintUtils.getInstance().getPaintUtils(position).savePoints.size
                val deletePoints = PaintUtils.getInstance().getPaintUtils(position).deletePoints
                if (totalPaintCount == 0) {
                    return
                }
                val savePoints = PaintUtils.getInstance().getPaintUtils(position).savePoints
                deletePoints.add(savePoints[savePoints.size - 1])
                savePoints.removeAt(savePoints.size - 1)
                // Reads the entry just appended to deletePoints, that is, the one taken off
                // savePoints. Only entries of type 1 also call boardView.undo, and only when the
                // page row is on screen.
                val movedType =
                    PaintUtils.getInstance().getPaintUtils(position).deletePoints[PaintUtils.getInstance()
                        .getPaintUtils(position).deletePoints.size - 1].type
                if (movedType == 1) {
                    getPdfItemView(position)?.boardView?.undo()
                }
            }
            1 -> {

                // Type 1 moves the page's last text into its delete list and hands the remaining
                // texts to the visible page. If either list is missing for that page, nothing
                // changes.
                val textList = PaintUtils.getInstance().getTextPaintMap()[position]
                if (textList != null) {
                    if (textList.size > 0) {
                        val deleteTextList = PaintUtils.getInstance().getDeleteTextMap()[position]
                        if (deleteTextList != null) {
                            deleteTextList.add(textList[textList.size - 1])
                            textList.removeAt(textList.size - 1)
                            getPdfItemView(position)?.textEditView?.setSubtitleList(
                                position,
                                textList
                            )
                            binding.rvPdfView.notifyData()
                        }
                    }
                }

            }
        }
    }


    /**
     * Asks the layout manager for the row at this adapter position. It returns null when the row
     * is not attached, for example when it is scrolled away, and callers then only update
     * PaintUtils' lists.
     */
    private fun getPdfItemView(position: Int): PdfItemView? {

        childContainer =
            (binding.rvPdfView.layoutManager as LinearLayoutManager)?.findViewByPosition(position)
        return childContainer?.findViewById(com.zenvatro.lib_pdf_editor.R.id.ivPdfItemView)
    }

    /**
     * 重做的回调
     */
    private fun redo(position: Int, type: Int) {
        // Reverse of undo's type 0 branch: the last deletePoints entry goes back onto the end of
        // savePoints. For example deletePoints [c] and savePoints [a, b] become [] and [a, b, c].
        // An empty deletePoints does nothing.
        when (type) {
            0 -> {

                val deletePoints =
                    PaintUtils.getInstance().getPaintUtils(position).getDeletePoints()
                if (deletePoints.size == 0) {
                    return
                }

                val savePoints = PaintUtils.getInstance().getPaintUtils(position).savePoints

                savePoints.add(
                    PaintUtils.getInstance().getPaintUtils(position).getDeletePoints()[deletePoints.size - 1]
                )

                PaintUtils.getInstance().getPaintUtils(position).getDeletePoints()
                    .removeAt(deletePoints.size - 1)
                // The entry just restored is now last in savePoints, and boardView.redo runs only
                // when its type is 1.
                val movedType =
                    PaintUtils.getInstance().getPaintUtils(position).savePoints[PaintUtils.getInstance()
                        .getPaintUtils(position).savePoints.size - 1].type

                if (movedType == 1) {
                    getPdfItemView(position)?.boardView?.redo()
                }
            }
            1 -> {

                // Here textList is the page's delete list. Its last text is appended back to the
                // live text list, which must already exist for the page.
                val textList = PaintUtils.getInstance().getDeleteTextMap()[position]
                if (textList != null) {
                    if (textList.size > 0) {
                        val realLists = PaintUtils.getInstance().textPaintMap[position]
                        if (realLists != null) {
                            realLists.add(textList[textList.size - 1])
                            textList.removeAt(textList.size - 1)
                            getPdfItemView(position)?.textEditView?.setSubtitleList(
                                position,
                                realLists
                            )
                            binding.rvPdfView.notifyData()
                        }
                    }
                }

            }
        }

    }


    /**
     * The size bar and the pen and eraser switches are hidden because they only affect drawing.
     */
    private fun showTextView() {
        binding.tvPaintColor.text = "文本颜色"
        binding.sizeSeekBar.visibility = View.GONE
        binding.btnInputText.isSelected = true
        binding.btnGriffy.isSelected = false
        binding.clXiangPiView.visibility = View.GONE
        binding.clPenView.visibility = View.GONE

    }

    private fun showPaintView() {
        binding.tvPaintColor.text = "画笔的颜色"
        binding.sizeSeekBar.visibility = View.VISIBLE
        binding.btnInputText.isSelected = false
        binding.btnGriffy.isSelected = true
        binding.clXiangPiView.visibility = View.VISIBLE
        binding.clPenView.visibility = View.VISIBLE
    }


    fun setObserver() {

        // Every page list is shown. addTextContainer is sized to the first page's width and
        // height, and an empty list leaves its size unchanged.
        model.pdfImgData.observe(this) {
            binding.rvPdfView.showPdf(it);
            if (it.size > 0) {
                //重新设置
                val params = binding.addTextContainer.layoutParams
                params.width = it[0].width
                params.height = it[0].height
                binding.addTextContainer.layoutParams = params;
            }
        }


        // PaintUtils calls this with the page position and that page's TextEditView. The
        // fast-click guard keeps two taps from opening two input dialogs.
        PaintUtils.getInstance()
            .setOperationListener { position, textEditView ->
                if (QuickClickUtils.isFastClick()) {
                    return@setOperationListener
                }
                LogUtils.d("setOperationListener position--->" + position)
                showInputDialog(position, textEditView)
            }

        // Null is ignored, and any status other than STATUS_SHOW hides the dialog.
        model.loadingViewData.observe(this) { data: LoadingData? ->
            if (data != null) {
                if (data.status == LoadingData.STATUS_SHOW) {
                    showLoadingDialog(data.loadingTips)
                } else {
                    hideLoadingDialog()
                }
            }
        }


        // After the tips dialog is shown the value is posted back to null, so the observer does
        // not show it again for the same save. False is ignored.
        model.saveSuccessLivdate.observe(this) { isSuccess: Boolean? ->
            if (isSuccess != null) {
                if (isSuccess) {
                    CommonTipsDialog(this@PdfEditActivity, "文件已保存到 DCIM/Camera").show()
                    model.saveSuccessLivdate.postValue(null)
                }

            }
        }

    }


    /**
     * Glide's memory cache is cleared here on the main thread. Its disk cache and the image cache
     * folder are cleared on a new thread, since Glide's clearDiskCache must not run on the main
     * thread. The loading dialog is hidden and the screen finished without waiting for that
     * thread.
     */
    override fun onBackPressed() {
        showLoadingDialog("退出中...")
        Glide.get(this).clearMemory()
        Thread {
            Glide.get(this).clearDiskCache()
            FileUtils.deleteFilesInDir(CacheUtils.imgCachePath)
        }.start()
        hideLoadingDialog()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The PaintUtils and OperationManager singletons outlive this activity, so their listeners
        // are cleared to drop the reference to this activity.
        PaintUtils.getInstance().setOperationListener(null);
        OperationManager.getInstance().setListener(null)
        // Also ends the PdfLoadUtils work started from initView through analysisPdf.
        PdfLoadUtils.stopAnalysisPdf();
    }


    /**
     * 显示文本输入框
     */
    fun showInputDialog(position: Int, textEditView: TextEditView) {
        // The dialog cannot be dismissed by back or by an outside touch. Confirming creates a
        // SubtitleInfo with the current textColor and stores it in the page's text list.
        val dialog = CommonInputDialog(this)
        dialog.setCancelable(false)
        dialog.setConfirmListener { text ->
            val subtitleInfo = SubtitleInfo()
            subtitleInfo.color = PaintUtils.getInstance().textColor
            subtitleInfo.text = text
            PaintUtils.getInstance().addPageTextByPosition(position, subtitleInfo)

            // Recorded as type 1, so undo's text branch can later move this text into the delete
            // list.
            OperationManager.getInstance().addDrawPen(position, 1)
            val view = TextStickerView(this)
            view.setText(subtitleInfo.text)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = layoutParams
            view.setSubtitleInfo(subtitleInfo)
            view.setPosition(position)
            // Shows the new text on the page that asked for it.
            textEditView.addText(position, subtitleInfo)
        }

        dialog.show()
    }

}
