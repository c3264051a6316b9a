/*
 * Takes a camera photo into a cache file and reads its text through OcrService, as often each day
 * as a count kept in MmkvUtils allows. The button asks for the camera permission, then launches
 * the camera on a FileProvider uri for photoFile. A taken picture goes to recognize, which checks
 * the count, shows the photo, recognizes off the main thread and spends one use only on success.
 * renewDailyCount puts the count back to 1 on a new day.
 */
package com.example.module_zqc_docx_tools.wenzi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.example.module_zqc_docx_tools.R
import com.example.module_zqc_docx_tools.utils.ToastUtils
import com.example.ocr.OcrService
import com.torvato.lib_base.utils.JtXXPermissions
import com.torvato.lib_base.utils.MmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 拍照识字: a photo from the camera goes to the text recognition service; its text shows here. */
class TakePhotoActivity : AppCompatActivity() {

    companion object {
        private const val NUM_KEY = "BD_OCR_NUM"
        private const val DAY_KEY = "BD_OCR_DAY"

        @JvmStatic
        fun startRecoPicText(context: Context) {
            val intent = Intent(context, TakePhotoActivity::class.java)
            // An activity started from a context that isn't an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        //每日次数: on a new day the count is back to 1
        @JvmStatic
        fun renewDailyCount() {
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            // The stored day is compared as a year-month-day string; while it matches, a spent
            // count stays at 0 until the date changes.
            if (MmkvUtils.get(DAY_KEY, "") != today) {
                MmkvUtils.put(NUM_KEY, 1)
                MmkvUtils.put(DAY_KEY, today)
            }
        }
    }

    private lateinit var photoFile: File
    private lateinit var tvResult: TextView

    /**
     * Registered as a property, so the launcher exists before the activity starts, as
     * registerForActivityResult requires. taken is false when the camera is cancelled, and then
     * nothing runs.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) recognize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_photo)
        // The same path every time, so each photo replaces the last; mkdirs makes the ocr folder
        // the camera writes into.
        photoFile = File(cacheDir, "ocr/photo.jpg")
        photoFile.parentFile?.mkdirs()
        tvResult = findViewById(R.id.tvResult)!!
        findViewById<TextView>(R.id.ivBack)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTakePhoto)!!.setOnClickListener {
            JtXXPermissions.requestPermission(this, "", listOf(Manifest.permission.CAMERA)) {
                takePicture.launch(FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile))
            }
        }
    }

    private fun recognize() {
        //每日使用次数限制
        if (MmkvUtils.get(NUM_KEY, 1) <= 0) {
            ToastUtils.showShortToast(this, "今日次数已用完，明天再来吧~")
            return
        }
        findViewById<ImageView>(R.id.ivPhoto)!!.setImageBitmap(BitmapFactory.decodeFile(photoFile.absolutePath))
        tvResult.text = "识别中..."
        lifecycleScope.launch {
            // Any exception from recognition becomes null, so a failure shows the toast and leaves
            // the count untouched.
            val text = withContext(Dispatchers.IO) { runCatching { OcrService.recognize(photoFile) }.getOrNull() }
            if (text == null) {
                tvResult.text = ""
                ToastUtils.showShortToast(this@TakePhotoActivity, "识别失败，请重试")
                return@launch
            }
            MmkvUtils.put(NUM_KEY, MmkvUtils.get(NUM_KEY, 1) - 1)
            tvResult.text = text
        }
    }
}
