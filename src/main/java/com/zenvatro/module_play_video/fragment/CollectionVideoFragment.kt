/*
 * Shows the videos from the model's collection list in a grid and opens the play screen for a
 * tapped item. initView builds the grid adapter with an empty list and registers an observer on
 * collectionVideoListData, using the fragment as lifecycle owner. initData asks the model to load
 * the collection, and each list that LiveData emits replaces the adapter's contents.
 */
package com.zenvatro.module_play_video.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvatro.module_play_video.adapter.VideoRecommendGridAdapter
import com.zenvatro.module_play_video.databinding.FragmentCollectionVideoLayoutBinding
import com.zenvatro.module_play_video.extension.initGridVideoListAdapter
import com.zenvatro.module_play_video.model.PlayVideoModel
import com.dorvevo.common.mvvm.viewmodel.BaseViewModelFragment
import com.dorvevo.common.utils.QuickClickUtils

class CollectionVideoFragment :
    BaseViewModelFragment<PlayVideoModel, FragmentCollectionVideoLayoutBinding>() {
    var videoListAdapter: VideoRecommendGridAdapter? = null
    override fun createViewModel(): PlayVideoModel {
        return PlayVideoModel()
    }

    override fun createViewBinding(): FragmentCollectionVideoLayoutBinding {
        return FragmentCollectionVideoLayoutBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View) {
        videoListAdapter = binding.rvVideoListView.initGridVideoListAdapter(
            arrayListOf()
        ) { _, entity ->
            if (QuickClickUtils.isFastClick()) {
                return@initGridVideoListAdapter
            }
            // The play route gets the tapped entity's vid, title and pid, plus a fixed
            // recommendPid string that the other grid fragments also send.
            ARouter.getInstance().build("/playvideo/route/activity_video_play")
                .withString("videoId", entity.vid)
                .withString("videoName", entity.title)
                .withString("playListId", entity.pid)
                .withString(
                    "recommendPid",
                    "tx_0_0xr2q2jc5msrs1d"
                )
                .navigation()
        }
        model.collectionVideoListData.observe(this) {
            // refreshData receives the whole emitted list; if videoListAdapter is null, the
            // emission is ignored.
            videoListAdapter?.let { adapter ->
                adapter.refreshData(it)
            }
        }
    }

    override fun initData() {
        model.loadCollectionList()
    }
}
