/*
 * A generic adapter for one view type over a list. onCreateViewHolder asks the subclass for a
 * binding and wraps its root in a BindingHolder. onBindViewHolder hands that binding, the item and
 * its position to bindView.
 */
package com.zenvatro.lib_pdf_editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvatro.lib_pdf_editor.interfaces.OnListClickListener

/**
 * A list of one item type shown through a view binding: subclasses inflate the binding and fill it.
 */
abstract class BaseSingleRVAdapter<T, VB : ViewBinding>(context: Context, data: List<T>) :
    RecyclerView.Adapter<BaseSingleRVAdapter.BindingHolder<VB>>() {

    /**
     * The passed list itself is kept, so the caller's later changes to it show after a notify
     * call.
     */
    private val items = data

    var onListClickListener: OnListClickListener<T>? = null

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup?): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> =
        BindingHolder(getViewBinding(viewType, LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) {
        bindView(holder.binding, items[position], position)
    }

    override fun getItemCount(): Int = items.size

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
}
