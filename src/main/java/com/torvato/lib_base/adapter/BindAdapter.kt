/*
 * Builds a RecyclerView adapter from a list and a DSL. bindAdapter finds VB's static inflate by
 * reflection, creates a BindAdapter around it, runs the DSL, then installs the adapter and its
 * layout manager. The adapter stores the bind, click and long-click blocks the DSL sets, and
 * applies them to each holder as it is bound.
 */
package com.torvato.lib_base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binds the list to this RecyclerView, one item view of binding VB (inflated through VB's static
 * inflate) per element: `bindAdapter<Data, ItemBinding>(list) { onBindView { item, pos -> ... } }`.
 */
inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    list: MutableList<T>?,
    dsl: BindAdapter<T, VB>.() -> Unit,
) {
    // Found by reflection because VB is only a type. getMethod throws if VB has no public static
    // inflate(LayoutInflater, ViewGroup, boolean), and invoke passes null since there is no
    // receiver.
    val inflate = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    // A null list becomes a fresh empty one. A given list is used itself, so changes to it show
    // after a notify call.
    val bindAdapter = BindAdapter<T, VB>(list ?: mutableListOf()) { parent ->
        inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
    }
    // Set before the DSL runs, so the DSL can replace it; the recycler takes whichever is left.
    bindAdapter.layoutManger = LinearLayoutManager(context)
    bindAdapter.dsl()
    layoutManager = bindAdapter.layoutManger
    adapter = bindAdapter
}

class BindAdapter<T, VB : ViewBinding>(
    val list: MutableList<T>,
    private val inflate: (ViewGroup) -> VB,
) : RecyclerView.Adapter<BindAdapter.Holder<VB>>() {
    lateinit var layoutManger: RecyclerView.LayoutManager
    private var bindView: (VB, T, Int) -> Unit = { _, _, _ -> }
    private var itemClick: ((VB, T, Int) -> Unit)? = null
    private var itemLongClick: ((VB, T, Int) -> Unit)? = null

    class Holder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /** The item's binding is the receiver: `onBindView { item, position -> tvTitle.text = ... }`. */
    fun onBindView(block: VB.(T, Int) -> Unit) {
        bindView = block
    }

    fun onItemClick(block: VB.(T, Int) -> Unit) {
        itemClick = block
    }

    /** The item's binding as the first parameter: `onBindView { binding, item, position -> }`. */
    @JvmName("onBindViewWithBinding")
    fun BindAdapter<T, VB>.onBindView(block: (VB, T, Int) -> Unit) {
        bindView = block
    }

    @JvmName("onItemClickWithBinding")
    fun BindAdapter<T, VB>.onItemClick(block: (VB, T, Int) -> Unit) {
        itemClick = block
    }

    fun onItemLongClick(block: (VB, T, Int) -> Unit) {
        itemLongClick = block
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflate(parent))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder<VB>, position: Int) {
        val item = list[position]
        bindView(holder.binding, item, position)
        // Listeners are set again on every bind with that bind's item and position. Returning true
        // from the long click consumes the event, so no click follows it.
        itemClick?.let { click -> holder.itemView.setOnClickListener { click(holder.binding, item, position) } }
        itemLongClick?.let { longClick ->
            holder.itemView.setOnLongClickListener {
                longClick(holder.binding, item, position)
                true
            }
        }
    }
}
