package com.zenvatro.module_play_video.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.dorvevo.common.mvvm.viewmodel.BaseViewModel2
import com.google.gson.Gson
import com.torvato.lib_base.BaseApp
import com.videoservice.VideoService
import com.zenvatro.module_play_video.entity.VideoEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Videos of a playlist from the video service, and the user's collected and played videos, kept
 * newest first in SharedPreferences as JSON.
 */
class PlayVideoModel : BaseViewModel2() {
    val videoListData = MutableLiveData<List<VideoEntity>>()
    val collectionVideoListData = MutableLiveData<List<VideoEntity>>()
    val playHistoryVideoListData = MutableLiveData<List<VideoEntity>>()

    /** The playlist's first count videos; the request ends with the owner. */
    fun loadVideoList(owner: LifecycleOwner, playListId: String, count: Int) {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            val list = VideoService.getPlayList(BaseApp.application!!, playListId, count).map {
                VideoEntity(it.vid, it.title, playListId, it.cover)
            }
            videoListData.postValue(list)
        }
    }

    fun loadCollectionList() {
        launch { collectionVideoListData.postValue(readList(KEY_COLLECTION)) }
    }

    fun loadPlayHistoryList() {
        launch { playHistoryVideoListData.postValue(readList(KEY_HISTORY)) }
    }

    /** Puts the video at the top of the history, once. */
    fun addPlayHistory(entity: VideoEntity) {
        saveList(KEY_HISTORY, listOf(entity) + readList(KEY_HISTORY).filter { it.vid != entity.vid })
    }

    fun isCollected(vid: String): Boolean = readList(KEY_COLLECTION).any { it.vid == vid }

    /** Collects the video, or removes it if it is collected; returns whether it is collected now. */
    fun changeCollection(entity: VideoEntity): Boolean {
        val list = readList(KEY_COLLECTION)
        val collected = list.any { it.vid == entity.vid }
        saveList(KEY_COLLECTION, if (collected) list.filter { it.vid != entity.vid } else listOf(entity) + list)
        return !collected
    }

    private fun prefs() = BaseApp.application!!.getSharedPreferences("play_video", Context.MODE_PRIVATE)

    private fun readList(key: String): List<VideoEntity> {
        val json = prefs().getString(key, null) ?: return emptyList()
        return Gson().fromJson(json, Array<VideoEntity>::class.java).toList()
    }

    private fun saveList(key: String, list: List<VideoEntity>) {
        prefs().edit().putString(key, Gson().toJson(list)).apply()
    }

    companion object {
        private const val KEY_COLLECTION = "collection"
        private const val KEY_HISTORY = "history"
    }
}
