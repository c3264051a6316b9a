/*
 * Renders each emitted list of notes into NotepadActivity's views, so it must be collected where
 * those views may be changed. A non-empty list shows the RecyclerView, hides the empty-state
 * image, writes the count and binds a fresh adapter. An empty list does the reverse. Taps and long
 * presses pass the note's title, through AdUtils.checkFunction, to the update screen or the delete
 * dialog.
 */
package com.example.module_hzd_host.activity.note

import android.os.Bundle
import com.example.module_hzd_host.databinding.ItemNfcStyle3Binding
import com.example.module_hzd_host.db.MyNotedBean
import com.example.module_hzd_host.uitls.hide
import com.example.module_hzd_host.uitls.show
import com.torvato.lib_base.adapter.bindAdapter
import com.torvato.lib_base.utils.AdUtils
import kotlinx.coroutines.flow.FlowCollector

internal class NotepadInitViewCollector<T>(
    private val activity: NotepadActivity,
) : FlowCollector<List<MyNotedBean>> {
    override suspend fun emit(value: List<MyNotedBean>) {
        if (value.isNotEmpty()) {
            activity.binding.rvList.show()
            activity.binding.ivNoting.hide()
            // Three notes, for example, give "一共3条计划".
            activity.binding.tvNumRecord.text ="一共${value.size}条计划"
            activity.binding.rvList.apply {
                // A new adapter is bound on every emission, over a mutable copy of the list.
                bindAdapter<MyNotedBean, ItemNfcStyle3Binding>(value.toMutableList()) {
                    onBindView { itemViewHolder, itemData, _ ->
                        itemViewHolder.tvTitle.text = itemData.title
                        itemViewHolder.tvDesc.text = itemData.content
                        itemViewHolder.tvDateTime.text = itemData.daytime
                    }

                    onItemClick { itemViewHolder, itemData, _ ->
                        AdUtils.checkFunction(activity) {
                            val bundle = Bundle()
                            // NoteUpdateActivity receives only the title, under the "title" key.
                            bundle.putString("title", itemData.title)
                            activity.navigateToWithBundle(NoteUpdateActivity::class.java, bundle)
                        }
                    }

                    onItemLongClick { itemViewHolder, itemData, _ ->
                        AdUtils.checkFunction(activity) {
                            // Deletion is likewise requested by title alone.
                            activity.showDeleteNoteDialog(itemData.title)
                        }
                    }
                }
            }

        } else {
            activity.binding.rvList.hide()
            activity.binding.ivNoting.show()
            activity.binding.tvNumRecord.text = "暂无计划"
        }
    }
}
