package com.zenvatro.module_play_video.extension

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatro.module_play_video.adapter.VideoRecommendGridAdapter
import com.zenvatro.module_play_video.entity.VideoEntity

/** Makes this RecyclerView a 2-column grid of videos over list and returns its adapter. */
fun RecyclerView.initGridVideoListAdapter(
    list: ArrayList<VideoEntity>,
    click: (position: Int, entity: VideoEntity) -> Unit
): VideoRecommendGridAdapter {
    layoutManager = GridLayoutManager(context, 2)
    val videoAdapter = VideoRecommendGridAdapter(list, click)
    adapter = videoAdapter
    return videoAdapter
}
