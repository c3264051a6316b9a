/*
 * Edits an existing note, picked by the "title" string in the launching intent. On start the
 * stored note's title, content and image fill the form. The Save button writes the edited fields
 * back, passing that original title as the first argument. byteArray is the one piece of shared
 * state: it starts as the stored image, is replaced when the user picks a new picture, and is sent
 * unchanged on save. Database calls run on the IO dispatcher in lifecycleScope, and view updates
 * switch back to Main.
 */
package com.example.module_hzd_host.activity.note

import android.graphics.Bitmap
import com.example.module_hzd_host.uitls.FileUtil
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.module_hzd_host.R
import com.example.module_hzd_host.databinding.ActivityNoteAddpageBinding
import com.example.module_hzd_host.db.MyNoteModel
import com.example.module_hzd_host.uitls.GlideRoundTransform
import com.torvato.lib_base.activity.BaseMvvmActivity
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.AdUtils
import com.torvato.lib_base.utils.BaseUtils
import com.torvato.lib_base.utils.GlideEngine
import com.torvato.lib_base.utils.JtXXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteUpdateActivity :
    BaseMvvmActivity<ActivityNoteAddpageBinding, BaseViewModel>() {
    override fun initLayout(): Int {
        return R.layout.activity_note_addpage
    }

    override fun initBR(): Int {
        return 0
    }

    /**
     * Image bytes saved with the note. It stays null if the loaded note had none and no new
     * picture was chosen.
     */
    var byteArray: ByteArray? = null
    /**
     * The model is built on first use, which is the load coroutine on the IO dispatcher.
     */
    private val model by lazy {
        MyNoteModel(this)
    }

    override fun initView() {
        BaseUtils.setStatusBarLucency(this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        // This value is kept for the save handler, which passes it separately from the edited
        // title typed into etTitle.
        val title = intent.getStringExtra("title")
        // Load the note with this title and fill in the form
        lifecycleScope.launch(Dispatchers.IO) {
            // With no title extra nothing is loaded, and the form stays empty.
            title?.run {
                val findNotesWithTitle = model.findNotesWithTitle(title)
                // Views are only touched on the main thread, so the loaded fields are applied
                // inside a Main context.
                withContext(Dispatchers.Main) {
                    binding.etTitle.setText(findNotesWithTitle?.get(0)?.title)
                    binding.etContent.setText(findNotesWithTitle?.get(0)?.content)
                    Glide.with(binding.ivPic.context)
                        .load(findNotesWithTitle?.get(0)?.imgarry)
                        .transform(
                            GlideRoundTransform(this@NoteUpdateActivity)
                        )
                        .into(binding.ivPic)
                    // Seeding byteArray from the stored note means a save without picking a new
                    // picture writes the same image back.
                    byteArray = findNotesWithTitle?.get(0)?.imgarry
                }
            }
        }

        //选择图片
        binding.ivSelectPhoto.setOnClickListener {
            AdUtils.checkFunction(this) {
                JtXXPermissions.requestGallery(this) {
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .isDisplayCamera(false)
                        .setMaxSelectNum(1)
                        .forResult(object : OnResultCallbackListener<LocalMedia?> {
                            override fun onResult(result: java.util.ArrayList<LocalMedia?>) {
                                // Only the first result is read because setMaxSelectNum(1) limits
                                // the pick to one image. It is decoded at most about 1080 pixels a
                                // side and kept as JPEG, so the stored picture stays small. A file
                                // that can't be decoded is skipped.
                                var realPath = result.get(0)?.realPath //图片地址
                                // 将图片转换为Bitmap对象
                                val bitmap = FileUtil.decodePicture(realPath) ?: return
                                // 创建ByteArrayOutputStream对象
                                val stream = ByteArrayOutputStream()

                                // 将Bitmap对象压缩成字节数组
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                                //将字节数组转换成ByteArray类型
                                byteArray = stream.toByteArray()

                                // The preview loads the original file path, not the compressed
                                // JPEG bytes that will be stored.
                                Glide.with(binding.ivPic.context)
                                    .load(realPath)
                                    .transform(
                                        GlideRoundTransform(this@NoteUpdateActivity)
                                    )
                                    .into(binding.ivPic)
                            }

                            // Cancelling the picker leaves byteArray and the preview unchanged.
                            override fun onCancel() {
                            }
                        })
                }
            }
        }

        //保存
        binding.ivSave.setOnClickListener {
            AdUtils.checkFunction(this) {
                // Both checks trim first, so a field holding only spaces counts as empty. Either
                // empty field shows the same toast, and nothing is saved.
                if (binding.etTitle.text.trim().toString() == "") {
                    ToastUtils.showShort("请输入标题和内容~")
                } else if (binding.etContent.text.trim().toString() == "") {
                    ToastUtils.showShort("请输入标题和内容~")
                } else {
                    // The pattern gives year-month-day with no time part. The date is taken when
                    // Save is tapped, before the coroutine starts.
                    var dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val date = Date()

                    lifecycleScope.launch(Dispatchers.IO) {
                        // Title and content are trimmed again here, so stored values have no
                        // leading or trailing spaces.
                        model.updateNoted(
                            title!!,
                            binding.etTitle.text.trim().toString(),
                            binding.etContent.text.trim().toString(),
                            dateFormat.format(date),
                            byteArray
                        )
                        ToastUtils.showShort("修改成功")
                        // The activity closes only after updateNoted has returned inside this
                        // coroutine.
                        finish()
                    }
                }
            }
        }
    }

}
