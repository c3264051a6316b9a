/*
 * Lists the notes, opens the add page and confirms deletes. initView wires the buttons and
 * collects MyNoteModel's note flow into a NotepadInitViewCollector that is given this activity.
 * showDeleteNoteDialog asks for confirmation and then deletes on an IO coroutine, through the same
 * lazily built model.
 */
package com.example.module_hzd_host.activity.note

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.example.module_hzd_host.R
import com.example.module_hzd_host.databinding.FragmentNfcNotepadBinding
import com.example.module_hzd_host.db.MyNoteModel
import com.example.module_hzd_host.db.MyNotedBean
import com.torvato.lib_base.activity.BaseMvvmActivity
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.BaseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The notepad: the list of notes, which follows the table as it changes. */
class NotepadActivity : BaseMvvmActivity<FragmentNfcNotepadBinding, BaseViewModel>() {
    override fun initLayout(): Int = R.layout.fragment_nfc_notepad
    private val model: MyNoteModel by lazy { MyNoteModel(this) }

    override fun initView() {
        BaseUtils.setStatusBarLucency(this)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivAdd.setOnClickListener {
            startActivity(Intent(this, NoteAddPageActivity::class.java))
        }
        lifecycleScope.launch {
            // A null flow from findAllNoted leaves the list unfilled. The collection lives in
            // lifecycleScope, so it is cancelled when the activity is destroyed.
            model.findAllNoted()?.collect(NotepadInitViewCollector<MyNotedBean>(this@NotepadActivity))
        }
    }

    //删除记录
    fun showDeleteNoteDialog(title: String) {
        val dialog = Dialog(this, R.style.AlertDialogStyle)
        dialog.setContentView(R.layout.dialog_delete_note)
        // Each !! throws if dialog_delete_note lacks that id.
        dialog.findViewById<TextView>(R.id.tv_title)!!.text = "确定删除“$title”吗？"
        dialog.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_ok)!!.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // Only the title reaches deleteFun, and it runs on the IO dispatcher rather than
                // the main thread.
                model.deleteFun(title)
            }
            // Runs at once: the dialog does not wait for the delete to finish.
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun initBR(): Int = 0
}
