/*
 * Shows a stored note chosen by the title passed in the "title" intent extra. The title is looked
 * up through MyNoteModel on an IO coroutine. The first match's title, content and picture are then
 * written into the views on the main thread.
 */
package com.example.module_hzd_host.activity.note

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.example.module_hzd_host.R
import com.example.module_hzd_host.databinding.ActivityNoteDetailsBinding
import com.example.module_hzd_host.db.MyNoteModel
import com.torvato.lib_base.activity.BaseMvvmActivity
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.BaseUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteDetailsActivity : BaseMvvmActivity<ActivityNoteDetailsBinding, BaseViewModel>() {
    override fun initLayout(): Int = R.layout.activity_note_details
    private val model: MyNoteModel by lazy { MyNoteModel(this) }

    override fun initView() {
        BaseUtils.setStatusBarLucency(this)
        binding.ivBack.setOnClickListener { finish() }

        //数据查询：
        val title = intent.getStringExtra("title")
        lifecycleScope.launch(Dispatchers.IO){
            // With no title extra the coroutine does nothing, and the fields stay as the layout
            // left them.
            title?.let {
                val findNotesWithTitle = model.findNotesWithTitle(it)
                withContext(Dispatchers.Main){
                    // The add page refuses duplicate titles, so the first match is taken as the
                    // note.
                    binding.etTitle.setText(findNotesWithTitle?.get(0)?.title)
                    binding.etContent.setText(findNotesWithTitle?.get(0)?.content)

                    // imgarry holds the JPEG bytes saved by the add page, and Glide decodes them
                    // directly.
                    Glide.with(binding.ivPic.context)
                        .load(findNotesWithTitle?.get(0)?.imgarry)
                        .into(binding.ivPic)

                }
            }
        }
    }

    override fun initBR(): Int = 0
}
