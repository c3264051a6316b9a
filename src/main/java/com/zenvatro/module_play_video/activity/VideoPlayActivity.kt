/*
 * Plays one video in a VideoView, with a collect toggle and, below it, a grid of the recommendPid
 * playlist's videos. onCreate takes the videoId extra, or else the first video of playListId, and
 * hands it to play. play fetches the video from VideoService, starts it, adds it to the history
 * and sets the collect button from the stored collection. playing holds the current video for the
 * collect button. A grid tap, unless it comes too quickly, goes through the same play path.
 */
package com.zenvatro.module_play_video.activity

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorvevo.common.utils.QuickClickUtils
import com.videoservice.VideoService
import com.zenvatro.module_play_video.databinding.ActivityVideoPlayBinding
import com.zenvatro.module_play_video.entity.VideoEntity
import com.zenvatro.module_play_video.extension.initGridVideoListAdapter
import com.zenvatro.module_play_video.model.PlayVideoModel

/**
 * The play screen, opened as "/playvideo/route/activity_video_play" (videoId, videoName, playListId,
 * recommendPid: plays that video) or "/playvideo/route/ACTIVITY_VIDEO_LIST_PLAY2" (playListId,
 * recommendPid: plays the playlist's first video). Below the video: a collect button and the videos
 * of the recommendPid playlist, a tap playing that one. Each video played goes to the history.
 */
class VideoPlayActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoPlayBinding
    private val model = PlayVideoModel()
    /**
     * Null until play finds a video; while it is null, a collect tap does nothing.
     */
    private var playing: VideoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val playListId = intent.getStringExtra("playListId").orEmpty()
        val recommendPid = intent.getStringExtra("recommendPid").orEmpty()
        binding.tvTitle.text = intent.getStringExtra("videoName")
        // An explicit videoId wins; otherwise one video of playListId is fetched. If there is
        // neither an id nor a video, nothing plays and the title keeps the videoName extra.
        val videoId = intent.getStringExtra("videoId")
            ?: VideoService.getPlayList(this, playListId, 1).firstOrNull()?.vid
        videoId?.let { play(it, playListId) }

        binding.tvCollect.setOnClickListener {
            playing?.let { showCollected(model.changeCollection(it)) }
        }
        val recommendAdapter = binding.rvVideoListView.initGridVideoListAdapter(arrayListOf()) { _, entity ->
            if (QuickClickUtils.isFastClick()) {
                return@initGridVideoListAdapter
            }
            // entity.pid is recommendPid, because the model built the grid's entities with it.
            play(entity.vid, entity.pid)
        }
        model.videoListData.observe(this) { recommendAdapter.refreshData(it) }
        model.loadVideoList(this, recommendPid, 50)
    }

    private fun play(videoId: String, playListId: String) {
        val video = VideoService.getVideo(this, videoId) ?: return
        val entity = VideoEntity(video.vid, video.title, playListId, video.cover)
        playing = entity
        binding.tvTitle.text = video.title
        binding.videoView.setVideoURI(Uri.parse(video.url))
        binding.videoView.start()
        model.addPlayHistory(entity)
        showCollected(model.isCollected(video.vid))
    }

    private fun showCollected(collected: Boolean) {
        binding.tvCollect.isSelected = collected
        binding.tvCollect.text = if (collected) "已收藏" else "收藏"
    }
}
