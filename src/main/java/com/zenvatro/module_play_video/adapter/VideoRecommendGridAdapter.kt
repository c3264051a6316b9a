/*
 * Shows each VideoEntity of data as a grid cell with its title and a Glide-loaded cover, and
 * reports taps to click together with the item's position. refreshData swaps the contents of that
 * same data list in place and then redraws every cell.
 */
package com.zenvatro.module_play_video.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvatro.module_play_video.databinding.ItemVideoRecommendGridBinding
import com.zenvatro.module_play_video.entity.VideoEntity

/** A grid cell per video (cover and title); a tap hands its position and entity to click. */
class VideoRecommendGridAdapter(
    private val data: ArrayList<VideoEntity>,
    private val click: (position: Int, entity: VideoEntity) -> Unit
) : RecyclerView.Adapter<VideoRecommendGridAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemVideoRecommendGridBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemVideoRecommendGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = data[position]
        holder.binding.tvTitle.text = entity.title
        Glide.with(holder.binding.ivCover).load(entity.cover).into(holder.binding.ivCover)
        holder.binding.root.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, so a cell that
            // has moved since binding reports its current item.
            click(holder.bindingAdapterPosition, data[holder.bindingAdapterPosition])
        }
    }

    fun refreshData(list: List<VideoEntity>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
