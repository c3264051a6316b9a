/*
 * Robolectric tests for the host app's tab pages. The tool page's tiles start FileConvertActivity
 * with a label extra, and the last tile starts the notepad. The top tiles of the "more" page go to
 * the all-files-access settings when access is missing, and to their editors once it is granted.
 * Its template lists load in the background, and a tap shares a cached copy through the file
 * provider. A course list opens a video playlist. Before each test, MainActivity is set up fresh
 * with an external directory. The click helper returns whatever activity was started next on the
 * application shadow, whichever activity started it.
 */
package com.example.module_hzd_host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.bin.david.smarttable.POIExcelModeActivity;
import com.dorvevo.module_office_tools.activity.FileConvertActivity;
import com.dorvevo.module_office_tools.ui.SiweiActivity;
import com.example.module_hzd_host.activity.MoreCourseActivity;
import com.example.module_hzd_host.activity.note.NotepadActivity;
import com.torvato.lib_base.Routes;
import com.zaltabex.wordlib.commui.DocxCreateActivity;
import com.zenvatro.module_play_video.activity.VideoPlayActivity;
import com.zenvatro.modulepdf.activity.PdfSelectActivity;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeekPagesTest {
    private Application app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Routes.useCurrentApplication();
        com.torvato.lib_base.TestSupport.clearFileProviderRoots();
        app = ApplicationProvider.getApplicationContext();
        // Gives the storage code an external directory to resolve.
        ShadowEnvironment.addExternalDir("sdcard");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(View view) {
        view.performClick();
        idle();
        // Returns null when the tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private void allFilesAccess(boolean held) {
        // Uses the integer op form. Denial is modelled as MODE_ERRORED, while SiweiFragmentTest
        // uses MODE_IGNORED.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), held ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The list once its background load has bound it, laid out so that its rows exist. */
    private static RecyclerView loaded(View root, int id) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        // A non-null adapter marks the end of the background load.
        com.torvato.lib_base.TestSupport.waitUntil(() -> list.getAdapter() != null);
        // AT_MOST lets the list wrap its content up to 4000px, and the layout then uses the
        // measured height, so every row that fits gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row that was not laid out, which makes
        // this throw.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** A tap on a template row copies it to the cache and shares it through the file provider. */
    private void tapSharesTemplate(RecyclerView list, int position) {
        // The cached copy is expected under the row's shown title, so the title is read before
        // tapping.
        String name = title(list, position);
        Intent chooser = click(list.findViewHolderForAdapterPosition(position).itemView);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.module_hzd_host.fileProvider", uri.getAuthority());
        // The share intent's MIME type must match what the provider reports for the URI.
        assertEquals(app.getContentResolver().getType(uri), share.getType());
        // The template was copied into cache/muban under its title and is not empty.
        assertTrue(new File(new File(app.getCacheDir(), "muban"), name).length() > 0);
    }

    @Test
    public void toolPageTilesOpenTheirConversionsAndTheNotepad() {
        MainTabs.open(main, "工具");
        int[] tiles = {R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4, R.id.ivTab1, R.id.ivTab2, R.id.ivTab3, R.id.ivTab4, R.id.ivTab5, R.id.ivTab6};
        // Labels are matched to tiles by index: the first four are text tiles, the rest are image
        // tiles.
        List<String> labels = Arrays.asList("PDF转Word", "PDF转Excel", "PDF转PPT", "PDF转图片", "PDF转TXT", "Excel转PDF", "PPT转PDF", "图片转PDF", "Word转PDF", "TXT转PDF");
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(main.findViewById(tiles[i]));
            assertEquals(FileConvertActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(labels.get(i), intent.getStringExtra(FileConvertActivity.EXTRA_LABEL));
        }
        assertEquals(NotepadActivity.class.getName(), click(main.findViewById(R.id.ivTab7)).getComponent().getClassName());
    }

    @Test
    public void morePageTopTilesOpenPdfWordExcelAndMindMaps() {
        MainTabs.open(main, "更多");
        allFilesAccess(false);
        // Without access, a tap opens the all-files-access settings for this package, as a
        // package: URI.
        Intent settings = click(main.findViewById(R.id.ivTab1));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, click(main.findViewById(R.id.ivTab3)).getAction());

        // Once access is granted, the same tiles open their screens. ivTab2 and ivTab4 are only
        // checked in this state.
        allFilesAccess(true);
        assertEquals(PdfSelectActivity.class.getName(), click(main.findViewById(R.id.ivTab1)).getComponent().getClassName());
        Intent excel = click(main.findViewById(R.id.ivTab3));
        assertEquals(POIExcelModeActivity.class.getName(), excel.getComponent().getClassName());
        assertEquals(DocxCreateActivity.class.getName(), click(main.findViewById(R.id.ivTab2)).getComponent().getClassName());
        assertEquals(SiweiActivity.class.getName(), click(main.findViewById(R.id.ivTab4)).getComponent().getClassName());
    }

    @Test
    public void meetingAndMoreTemplatesShowAndShare() throws Exception {
        MainTabs.open(main, "更多");
        // Both template lists live inside the tab host's content area.
        RecyclerView meeting = loaded(main.findViewById(android.R.id.tabcontent), R.id.rvList);
        assertEquals(5, meeting.getAdapter().getItemCount());
        View row = meeting.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(title(meeting, 0).endsWith(".docx"));
        assertTrue(((TextView) row.findViewById(R.id.tvNum)).getText().toString().endsWith("W人预览"));
        // Gives the row image's posted load a chance to run before its drawable is checked.
        idle();
        assertNotNull(((ImageView) row.findViewById(R.id.ivPic)).getDrawable());
        tapSharesTemplate(meeting, 1);

        RecyclerView more = loaded(main.findViewById(android.R.id.tabcontent), R.id.rvList2);
        assertEquals(6, more.getAdapter().getItemCount());
        // The second list is a two-column grid. Tapping position 5 checks its last row.
        assertEquals(2, ((GridLayoutManager) more.getLayoutManager()).getSpanCount());
        assertTrue(title(more, 0).endsWith(".pptx"));
        tapSharesTemplate(more, 5);
    }

    @Test
    public void moreLinksOpenTheFullTemplateListsAndBackCloses() throws Exception {
        MainTabs.open(main, "更多");
        for (int link : new int[] {R.id.tvMore, R.id.tvMore2}) {
            Intent intent = click(main.findViewById(link));
            assertEquals(MoreCourseActivity.class.getName(), intent.getComponent().getClassName());
            MoreCourseActivity page = Robolectric.buildActivity(MoreCourseActivity.class, intent).setup().get();
            // Each link passes a "type" extra, and the list page shows it as its title.
            assertEquals(intent.getStringExtra("type"), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
            RecyclerView list = loaded(page.getWindow().getDecorView(), R.id.rvList);
            assertTrue(list.getAdapter().getItemCount() >= 4);
            tapSharesTemplate(list, 0);
            page.findViewById(R.id.ivBack).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void courseListShowsTheCoursesAndATapPlaysThePlaylist() throws Exception {
        // The course list is reached through the first view on the main window whose text matches
        // 更多课程.
        Intent intent = click(findEntry("更多课程"));
        assertEquals("更多课程", intent.getStringExtra("type"));
        MoreCourseActivity page = Robolectric.buildActivity(MoreCourseActivity.class, intent).setup().get();
        RecyclerView list = loaded(page.getWindow().getDecorView(), R.id.rvList);
        assertEquals(14, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("年终总结PPT怎么做？", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.ivPic)).getDrawable());
        Intent play = click(row);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // A course row starts the player with that course's playlist id.
        assertEquals("iqy_a_19rrha5eoh", play.getStringExtra("playListId"));
    }

    private View findEntry(String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text that contains the title, ignoring case. This throws
        // when nothing matches.
        return found.get(0);
    }
}
