/*
 * Drives the host's main activity and the video play screen under Robolectric. Helpers open a main
 * tab by its title and wait for its list, tap cells with the clock moved one second forward, and
 * turn the intent that a tap starts into a built VideoPlayActivity. The tests check the playlist
 * tab, playing a video and then a recommended one, the course-list route, and how collecting and
 * playing on the play screen show up in the "收藏" and "历史" tabs, including after the main activity
 * resumes. The click guard's static last-click time is shared by all tests, so it is reset before
 * each one.
 */
package com.zenvatro.module_play_video;

import static org.junit.Assert.*;
import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_hzd_host.MainActivity;
import com.example.module_hzd_host.MainTabs;
import com.torvato.lib_base.Routes;
import com.zenvatro.module_play_video.activity.VideoPlayActivity;
import com.zenvatro.module_play_video.fragment.CollectionVideoFragment;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

/** The video tabs and the play screen, with the catalogue of the video service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    /**
     * Expected video URIs are this prefix plus a raw resource name, e.g. RAW + "video_green".
     */
    private static final String RAW = "android.resource://com.example.module_hzd_host/raw/";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Routes.useCurrentApplication();
        // the double-tap guard keeps its last click across tests, on a clock that starts again with each test
        Field last = com.zaltabex.lib_pictureselect.utils.QuickClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, Long.MIN_VALUE);
    }

    /**
     * Returns null when no view holder is bound at that position yet, which lets callers poll on
     * it through waitUntil.
     */
    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Expects the cell to be laid out; a null cell throws a NullPointerException here.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Each click is a second after the last one, so the double-tap guard lets it through;
        // idling the main looper afterwards runs the posted work before the caller asserts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(RecyclerView list, int position) {
        click(cell(list, position));
        // Takes the next started-activity intent recorded by the shadow application, or null if
        // the click started none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for exactly items entries and a bound holder at items - 1: tab(main, "视频", 6) returns
     * only once position 5 has a cell, so positions 0 to 5 can be read.
     */
    private RecyclerView tab(MainActivity main, String title, int items) throws InterruptedException {
        MainTabs.open(main, title);
        RecyclerView list = main.findViewById(R.id.rvVideoListView);
        waitUntil(() -> list.getAdapter().getItemCount() == items && cell(list, items - 1) != null);
        return list;
    }

    private VideoPlayActivity play(Intent intent) {
        // Fails the test if the tap started some other activity, before the intent is used to
        // build the screen.
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /**
     * Builds the same intent a tap would, with the three extras the play screen reads.
     */
    private VideoPlayActivity play(String videoId, String playListId) {
        return play(new Intent(app, VideoPlayActivity.class).putExtra("videoId", videoId)
                .putExtra("playListId", playListId).putExtra("recommendPid", "tx_0_0xr2q2jc5msrs1d"));
    }

    @Test
    public void videoTabShowsThePlaylistAndATapOpensThePlayScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, "视频", 6);
        assertEquals("Excel表格入门：单元格与公式", title(list, 0));
        assertEquals("Word排版：样式与目录", title(list, 1));
        ImageView cover = cell(list, 1).findViewById(R.id.ivCover);
        // The cover is waited for, not asserted at once, because it is filled in after the cell is
        // bound.
        waitUntil(() -> cover.getDrawable() != null);

        // Tapping position 1 must open the play screen on that item, which the title and the video
        // URI confirm.
        VideoPlayActivity page = play(tap(list, 1));
        assertEquals("Word排版：样式与目录", text(page, R.id.tvTitle));
        assertEquals(RAW + "video_green", shadowOf((VideoView) page.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void playScreenPlaysTheVideoAndARecommendedOne() throws Exception {
        VideoPlayActivity page = play("iqy_m_217742214_v1", "iqy_m_217742214");
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.videoView));
        assertEquals("Excel表格入门：单元格与公式", text(page, R.id.tvTitle));
        assertEquals(RAW + "video_blue", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        RecyclerView recommended = page.findViewById(R.id.rvVideoListView);
        waitUntil(() -> recommended.getAdapter().getItemCount() == 4 && cell(recommended, 1) != null);
        assertEquals("高效办公快捷键", title(recommended, 0));
        // Playback is stopped first, so the START state asserted after the tap can only come from
        // the newly chosen video.
        page.<VideoView>findViewById(R.id.videoView).stopPlayback();
        // A recommended video replaces the one on the same page: the title and URI of page change
        // instead of a new screen opening.
        tap(recommended, 1);
        assertEquals("Excel函数VLOOKUP", text(page, R.id.tvTitle));
        assertEquals(RAW + "video_green", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // the course list's route: the playlist's first video
        ARouter.getInstance().build("/playvideo/route/ACTIVITY_VIDEO_LIST_PLAY2")
                .withString("playListId", "iqy_a_19rrh1nmad").withString("recommendPid", "iqy_a_19rrh1nmad")
                .withInt("style", 1).withInt("videoType", 0).navigation();
        // The route call is recorded as a started activity like a tap; the course list must open
        // on its first video.
        VideoPlayActivity course = play(shadowOf(app).getNextStartedActivity());
        assertEquals("党政PPT怎么做 第1课", text(course, R.id.tvTitle));
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) course.findViewById(R.id.videoView)).getCurrentVideoState());
    }

    @Test
    public void collectedVideoIsListedUntilCollectedAgainAndATapPlaysIt() throws Exception {
        VideoPlayActivity page = play("iqy_m_217742214_v3", "iqy_m_217742214");
        assertEquals("收藏", text(page, R.id.tvCollect));
        // The collect button toggles its text from "收藏" to "已收藏".
        click(page.findViewById(R.id.tvCollect));
        assertEquals("已收藏", text(page, R.id.tvCollect));

        // A main activity built after collecting, so its "收藏" tab must list the one collected
        // video.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, "收藏", 1);
        assertEquals("PPT动画基础", title(list, 0));
        VideoPlayActivity again = play(tap(list, 0));
        assertEquals("PPT动画基础", text(again, R.id.tvTitle));
        // The collected state also shows as the button being selected on the reopened screen.
        assertTrue(again.findViewById(R.id.tvCollect).isSelected());

        click(again.findViewById(R.id.tvCollect));
        assertEquals("收藏", text(again, R.id.tvCollect));
        MainTabs.open(main, "收藏");
        // The tab's fragment is looked up directly because an empty list has no cell to wait on;
        // once the model's LiveData holds a value, the adapter count of 0 shows the video was
        // removed.
        CollectionVideoFragment tab = (CollectionVideoFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        waitUntil(() -> tab.getModel().getCollectionVideoListData().getValue() != null);
        assertEquals(0, tab.getBinding().rvVideoListView.getAdapter().getItemCount());
    }

    @Test
    public void historyListsThePlayedVideosLastFirstAndATapPlaysIt() throws Exception {
        VideoPlayActivity page = play("iqy_m_217742214_v1", "iqy_m_217742214");
        RecyclerView recommended = page.findViewById(R.id.rvVideoListView);
        waitUntil(() -> cell(recommended, 0) != null);
        // Playing a recommended video gives two history entries, the newest listed first.
        tap(recommended, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, "历史", 2);
        assertEquals("高效办公快捷键", title(list, 0));
        assertEquals("Excel表格入门：单元格与公式", title(list, 1));
        Intent intent = tap(list, 1);
        // A history entry carries the playlist id it was played from, so the play screen gets it
        // back.
        assertEquals("iqy_m_217742214", intent.getStringExtra("playListId"));
        assertEquals("Excel表格入门：单元格与公式", text(play(intent), R.id.tvTitle));
    }

    @Test
    public void collectAndHistoryListsAreFreshWhenTheTabShowsAgain() throws Exception {
        play("iqy_m_217742214_v1", "iqy_m_217742214");
        click(play("iqy_m_217742214_v3", "iqy_m_217742214").findViewById(R.id.tvCollect));
        // The controller is kept so the main activity can be paused and resumed around changes
        // made on the play screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        RecyclerView collected = tab(main, "收藏", 1);
        VideoPlayActivity page = play(tap(collected, 0));
        controller.pause();
        // Uncollecting happens while the main activity is paused; on resume the same list must
        // refresh to 0 items without reopening the tab.
        click(page.findViewById(R.id.tvCollect));     // collected no more
        controller.resume();
        waitUntil(() -> collected.getAdapter().getItemCount() == 0);

        RecyclerView history = tab(main, "历史", 2);
        assertEquals("PPT动画基础", title(history, 0));
        play(tap(history, 1));
        // Replaying the older history entry and resuming the main activity must move that video to
        // the top of the history list.
        controller.pause().resume();
        waitUntil(() -> cell(history, 0) != null && title(history, 0).equals("Excel表格入门：单元格与公式"));
    }
}
