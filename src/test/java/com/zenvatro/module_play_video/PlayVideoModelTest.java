package com.zenvatro.module_play_video;

import static org.junit.Assert.*;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.zenvatro.module_play_video.entity.VideoEntity;
import com.zenvatro.module_play_video.model.PlayVideoModel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoModelTest {
    private final VideoEntity a = new VideoEntity("a", "A", "p", "c");
    private final VideoEntity b = new VideoEntity("b", "B", "p", "c");

    @Test
    public void historyHoldsEachVideoOnceNewestFirstAndCollectToggles() throws Exception {
        PlayVideoModel model = new PlayVideoModel();
        model.addPlayHistory(a);
        model.addPlayHistory(b);
        model.addPlayHistory(a);
        model.loadPlayHistoryList();
        PlayVideoTest.waitFor(() -> model.getPlayHistoryVideoListData().getValue() != null);
        assertEquals(Arrays.asList(a, b), model.getPlayHistoryVideoListData().getValue());

        assertTrue(model.changeCollection(a));
        assertTrue(model.changeCollection(b));
        assertFalse(model.changeCollection(a));
        assertFalse(model.isCollected("a"));
        model.loadCollectionList();
        PlayVideoTest.waitFor(() -> model.getCollectionVideoListData().getValue() != null);
        assertEquals(Collections.singletonList(b), model.getCollectionVideoListData().getValue());
    }

    private static List<VideoEntity> load(String playListId, int count) throws Exception {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
            { lifecycle.setCurrentState(Lifecycle.State.RESUMED); }
            @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        };
        PlayVideoModel model = new PlayVideoModel();
        model.loadVideoList(owner, playListId, count);
        PlayVideoTest.waitFor(() -> model.getVideoListData().getValue() != null);
        return model.getVideoListData().getValue();
    }

    @Test
    public void playlistGivesItsFirstVideosAndAnUnknownIdNone() throws Exception {
        List<VideoEntity> two = load("iqy_m_217742214", 2);
        assertEquals(2, two.size());
        assertEquals("Word排版：样式与目录", two.get(1).getTitle());
        assertEquals("iqy_m_217742214", two.get(1).getPid());
        assertTrue(load("iqy_no_such_list", 50).isEmpty());
    }
}
