/*
 * Lists PDF files and opens a chosen one in the preview and edit route. On Android 11 and later
 * without all-files access, a dialog offers two routes. One opens the system access screen, after
 * which the model's scan runs if access was granted. The other opens a folder picker whose
 * readable PDF children are posted into the same pdfData the model fills. Both sources reach the
 * list through one observer, while the action bar's single-file picker skips the list and
 * navigates directly.
 */
package com.zenvatro.modulepdf.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.zenvatro.modulepdf.databinding.ActivityPdfSelectLayoutBinding
import com.zenvatro.modulepdf.entity.PdfInfoEntity
import com.zenvatro.modulepdf.extension.initPdfAdapter
import com.zenvatro.modulepdf.model.PdfEditModel
import com.dorvevo.common.mvvm.data.LoadingData
import com.dorvevo.common.mvvm.viewmodel.BaseViewModelActivity2
import com.dorvevo.module_office_tools.mvvm.dialog.CommonTipsDialog
import java.util.ArrayList

class PdfSelectActivity : BaseViewModelActivity2<PdfEditModel, ActivityPdfSelectLayoutBinding>() {
    //查看选取PDF文件
    private val PICK_FILE = 1001
    //直接查看PDF文件
    private val PICK_ONEFILE = 1003
    //权限
    private val SETTING_PERMISSION = 1002
    override fun createViewModel(): PdfEditModel? {
        return PdfEditModel()
    }

    override fun createViewBinding(): ActivityPdfSelectLayoutBinding? {
        return ActivityPdfSelectLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The right-side action bar text opens a system picker limited to application/pdf; the
        // chosen file is handled under PICK_ONEFILE in onActivityResult.
        binding.myActionBar.setRightTextClick {
            LogUtils.d("setRightTextClick")
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "application/pdf"
            startActivityForResult(intent, PICK_ONEFILE)
        }
        model.pdfData.observe(this){
            LogUtils.d(it)
            // Every emission rebuilds the list adapter with the new entities, whether they come
            // from the model or from the folder scan. A tap passes the entity's uri string as
            // fileUri.
            binding.rvPdfView.initPdfAdapter(it) { _, entity ->
                ARouter.getInstance().build("/pdfedit/route/ACTIVITY_PREVIEW_AND_EDIT")
                    .withString("fileUri",entity.uri)
                    .navigation()
            }
        }
        model.loadingViewData.observe(this){
            // A null emission is skipped, so neither show nor hide runs.
            if (it == null){
                return@observe
            }
            // Any status other than STATUS_SHOW hides the dialog.
            if (it.status == LoadingData.STATUS_SHOW){
                showLoadingDialog()
            }else{
                hideLoadingDialog()
            }
        }
        loadPdfList()

    }

    private fun loadPdfList() {
        // On Android 11 and later, the model's scan runs here only when isExternalStorageManager
        // is true; older versions scan directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()){
                CommonTipsDialog(this, "管理文件方式说明\n\n" +
                        "去授权：需要您在跳转页面授予管理所有文件权限\n\n" +
                        "去选取：需要您选取PDF文件所在的文件夹，并授权展示此文件夹的PDF文件在此界面","去选取", "去授权",
                ).also {
                    it.setConfirmListener {
                        // Confirm opens the system all-files access screen; its outcome is checked
                        // under SETTING_PERMISSION.
                        startActivityForResult(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),  SETTING_PERMISSION);
                    }
                    // Outside touches do not dismiss the dialog.
                    it.setCanceledOnTouchOutside(false)
                    it.setCancelListener {
                        // Cancel opens a folder tree picker, and the chosen tree is scanned for
                        // PDFs under PICK_FILE.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        startActivityForResult(intent, PICK_FILE)
                    }
                }.show()
            }else{
                model.loadPdfList()
            }
        } else {
            model.loadPdfList()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch runs before the RESULT_OK check and returns, because access is read from
        // isExternalStorageManager rather than from the result code. If access is still missing,
        // nothing is loaded and the dialog is not shown again.
        if (requestCode == SETTING_PERMISSION){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()){
                    LogUtils.d("Environment.isExternalStorageManager()-->"+Environment.isExternalStorageManager())
                    model.loadPdfList()
                }
            }
            return
        }
        // Picker results count only with RESULT_OK; a cancelled picker leaves the current list
        // unchanged.
        if (resultCode == RESULT_OK){
            if (requestCode == PICK_FILE){
                val pdfInfoEntities = ArrayList<PdfInfoEntity>()
                val uri: Uri? = data?.data
                if (uri != null) {
                    // Only direct children of the chosen folder are listed, not subfolders. A null
                    // tree or listing still leads to an empty list being posted below.
                    val documentFile: DocumentFile? = DocumentFile.fromTreeUri(this, uri)
                    val child = documentFile?.listFiles()
                    if (child != null) {
                        for (file in child) {
                            if (file.isFile && file.canRead()){
                                // Matching compares the MIME type the provider reports with the
                                // platform's type for the pdf extension, not the file name;
                                // TextUtils.equals accepts null on either side.
                                if(TextUtils.equals(file.type, MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))){
                                    // The uri string becomes the fileUri sent when the item is
                                    // tapped. The three empty strings stay blank for folder-picked
                                    // files, and the name and byte length come from the
                                    // DocumentFile.
                                    val pdfInfoEntity = PdfInfoEntity(file.uri.toString(),
                                    "", "", "", file.name, file.length())
                                    pdfInfoEntities.add(pdfInfoEntity)
                                }

                            }
                        }
                    }
                    // Posting into pdfData reuses the observer above, so folder results replace
                    // the list just as a model scan would; a folder with no PDFs yields an empty
                    // list.
                    model.pdfData.postValue(pdfInfoEntities)
                }

            }else if (requestCode == PICK_ONEFILE){
                val uri: Uri? = data?.data
                LogUtils.d("uri --> $uri")
                // The single picked file skips the list and opens directly in the preview and edit
                // route.
                ARouter.getInstance().build("/pdfedit/route/ACTIVITY_PREVIEW_AND_EDIT")
                    .withString("fileUri",uri.toString())
                    .navigation()
            }
        }
    }
}
