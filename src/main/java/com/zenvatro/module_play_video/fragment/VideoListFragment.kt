/*
 * Shows a grid of videos for one fixed playlist id and opens the play activity for a tapped item.
 * initView creates the adapter with an empty list and observes videoListData. initData calls
 * loadVideoList with this fragment, that playlist id and 50, and whatever the LiveData emits
 * replaces the grid's list.
 */
package com.zenvatro.module_play_video.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvatro.module_play_video.adapter.VideoRecommendGridAdapter
import com.zenvatro.module_play_video.databinding.FragmentVideoListBinding
import com.zenvatro.module_play_video.extension.initGridVideoListAdapter
import com.zenvatro.module_play_video.model.PlayVideoModel
import com.dorvevo.common.mvvm.viewmodel.BaseViewModelFragment
import com.dorvevo.common.utils.QuickClickUtils

class VideoListFragment : BaseViewModelFragment<PlayVideoModel, FragmentVideoListBinding>() {
    var videoListAdapter: VideoRecommendGridAdapter? = null
    override fun createViewModel(): PlayVideoModel {
        return PlayVideoModel()
    }

    override fun createViewBinding(): FragmentVideoListBinding {
        return FragmentVideoListBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View) {
        videoListAdapter = binding.rvVideoListView.initGridVideoListAdapter(
            arrayListOf()
        ) { _, entity ->
            if (QuickClickUtils.isFastClick()) {
                return@initGridVideoListAdapter
            }
            // Unlike the collection and history grids, no videoName is sent, and playListId is the
            // fixed literal rather than the entity's pid.
            ARouter.getInstance().build("/playvideo/route/activity_video_play")
                .withString("videoId", entity.vid)
                .withString("playListId", "iqy_m_217742214")
                .withString(
                    "recommendPid",
                    "tx_0_0xr2q2jc5msrs1d"
                )
                .navigation()
        }
        model.videoListData.observe(this) {
            videoListAdapter?.let { adapter ->
                adapter.refreshData(it)
            }
        }
    }

    override fun initData() {

        // This id is the same literal sent as playListId in the tap handler. Changing one without
        // the other gives the play screen a different list id from the one the grid was loaded
        // with.
        model.loadVideoList(
            this, "iqy_m_217742214", 50
        )

    }
}
