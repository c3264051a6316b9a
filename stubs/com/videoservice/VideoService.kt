/*
 * Stand-in for the online video service (its playlist ids look like "iqy_m_217742214" and
 * "tx_0_0xr2q2jc5msrs1d"), a server that can't be reached here. It serves the catalogue it is
 * given, the asset videoservice/catalogue.json (playlist id -> its videos, in order), and answers
 * only from it: a playlist's first videos, and a video by id with its title, cover and stream.
 */
package com.videoservice

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A video as the service describes it. */
data class VideoInfo(val vid: String, val title: String, val cover: String, val url: String)

object VideoService {
    private var catalogue: Map<String, List<VideoInfo>>? = null

    @Synchronized
    private fun catalogue(context: Context): Map<String, List<VideoInfo>> {
        return catalogue ?: context.assets.open("videoservice/catalogue.json").reader().use {
            Gson().fromJson<Map<String, List<VideoInfo>>>(it, object : TypeToken<Map<String, List<VideoInfo>>>() {}.type)
        }.also { catalogue = it }
    }

    /** The first count videos of the playlist; an empty list for a playlist the service doesn't hold. */
    fun getPlayList(context: Context, playListId: String, count: Int): List<VideoInfo> {
        return catalogue(context)[playListId].orEmpty().take(count)
    }

    /** The video with this id, or null if the service holds none. */
    fun getVideo(context: Context, videoId: String): VideoInfo? {
        return catalogue(context).values.flatten().firstOrNull { it.vid == videoId }
    }
}
