package com.zenvatro.module_play_video.entity

/** A video as the grids show it: its id, title, the playlist it was played from and its cover. */
data class VideoEntity(
    val vid: String,
    val title: String,
    val pid: String,
    val cover: String
)
