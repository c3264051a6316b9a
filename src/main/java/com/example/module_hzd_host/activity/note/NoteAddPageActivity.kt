/*
 * Lets the user write a note with a title, a body and an optional picture, and stores it through
 * MyNoteModel. Picking goes through a gallery permission request and then a single-image picker.
 * The chosen image is decoded, compressed to JPEG into byteArray and previewed with rounded
 * corners. Saving reads the trimmed fields, stamps the day, and on an IO coroutine checks the
 * title against stored notes before inserting, so titles stay unique. byteArray is shared by both
 * paths, so the saved picture is whichever pick last decoded.
 */
package com.example.module_hzd_host.activity.note

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.module_hzd_host.R
import com.example.module_hzd_host.databinding.ActivityNoteAddpageBinding
import com.example.module_hzd_host.db.MyNoteModel
import com.example.module_hzd_host.db.MyNotedBean
import com.example.module_hzd_host.uitls.GlideRoundTransform
import com.torvato.lib_base.activity.BaseMvvmActivity
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.BaseUtils
import com.torvato.lib_base.utils.GlideEngine
import com.torvato.lib_base.utils.JtXXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import android.graphics.Bitmap
import com.example.module_hzd_host.uitls.FileUtil

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteAddPageActivity : BaseMvvmActivity<ActivityNoteAddpageBinding, BaseViewModel>() {
    override fun initLayout(): Int = R.layout.activity_note_addpage
    /**
     * Created on first use, which is the first save, since the picker path never touches it.
     */
    private val model: MyNoteModel by lazy { MyNoteModel(this) }

    /**
     * JPEG bytes of the last picked image. This stays null when no image was picked, and the note
     * is then saved without a picture.
     */
    var byteArray: ByteArray? = null
    override fun initView() {
        BaseUtils.setStatusBarLucency(this)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivSelectPhoto.setOnClickListener {
            JtXXPermissions.requestGallery(this) {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isDisplayCamera(false)
                    .setMaxSelectNum(1)
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: ArrayList<LocalMedia?>) {
                            // Only the first entry is read; setMaxSelectNum(1) above keeps the
                            // list to one image.
                            val realPath = result.get(0)?.realPath
                            /*把图片输出流保存至数据库*/
                            // Decoded at most about 1080 pixels a side and kept as JPEG, so the
                            // stored picture stays small. A file that can't be decoded is skipped.
                            val bitmap = FileUtil.decodePicture(realPath) ?: return
                            val bs = ByteArrayOutputStream()
                            // The note stores these bytes, not the file path, so the saved picture
                            // does not depend on the original file staying in place.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bs)
                            byteArray = bs.toByteArray()

                            // The preview loads the original file path rather than the compressed
                            // bytes, so it can look sharper than what is saved.
                            Glide.with(binding.ivPic.context)
                                .load(realPath)
                                .transform(GlideRoundTransform(this@NoteAddPageActivity))
                                .into(binding.ivPic)
                        }

                        // Cancelling leaves byteArray and the preview as they were.
                        override fun onCancel() {}
                    })
            }
        }
        binding.ivSave.setOnClickListener {
            // Both fields must be non-blank after trimming; whitespace-only input counts as empty
            // and shows the prompt below.
            if (binding.etTitle.text.trim().toString() != "" && binding.etContent.text.trim().toString() != "") {
                // Only the day is kept, in year-month-day order, and it is taken when the tap
                // happens rather than when the insert runs.
                val sf = SimpleDateFormat("yyyy-MM-dd")
                val date = Date()
                val currentTime = sf.format(date)

                //save
                lifecycleScope.launch(Dispatchers.IO) {
                    // One save at a time, so a second tap sees the title the first one stored.
                    synchronized(NoteAddPageActivity::class.java) {
                        val findNotesWithTitle = model.findNotesWithTitle(binding.etTitle.text.trim().toString())
                        // A null result and an empty list both mean the title is free. Example:
                        // typing " Work " checks "Work"; if a note titled "Work" exists, nothing
                        // is inserted and the page stays open.
                        if (findNotesWithTitle != null && findNotesWithTitle.isNotEmpty()) {
                            ToastUtils.showShort("标题已存在")
                        } else {
                            // Title and content are trimmed again here, so the stored title is
                            // exactly the one checked for duplicates.
                            model.insertFun(MyNotedBean(0, binding.etTitle.text.trim().toString(),
                                binding.etContent.text.trim().toString(),
                                currentTime, byteArray))
                            ToastUtils.showShort("保存成功")
                            finish()
                        }
                    }
                }

            } else {
                ToastUtils.showShort("请输入标题和内容~")
            }
        }
    }

    override fun initBR(): Int = 0
}
