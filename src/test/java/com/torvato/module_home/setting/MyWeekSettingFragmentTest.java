/*
 * Robolectric tests check the settings tab of MainActivity: each tile must open the right page,
 * and the clear-cache tile must go through a confirm dialog, a progress dialog and a toast. Before
 * each test ARouter is pointed at the current Application, the main screen is built and the 设置 tab
 * is opened. click taps a view by id, idles the main looper and returns the next started intent,
 * which is then built into the target activity. SettingActivity pages are checked through their
 * title and content joined with "|".
 */
package com.torvato.module_home.setting;

import static org.junit.Assert.*;
import static com.torvato.lib_base.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.example.module_hzd_host.MainActivity;
import com.example.module_hzd_host.MainTabs;
import com.torvato.lib_base.Routes;
import com.torvato.lib_base.activity.SettingActivity;
import com.torvato.lib_base.activity.WebViewActivity;
import com.torvato.lib_base.constant.AppConfig;
import com.torvato.module_home.R;
import com.torvato.module_home.dialog.BaseLoadProgressDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWeekSettingFragmentTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Runs before MainActivity is built, so any routing done during setup uses this test's
        // Application.
        Routes.useCurrentApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabs.open(main, "设置");
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started no activity, as with the clear-cache tile, which only
        // shows a dialog.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    private String settingPage(int tile) {
        Intent intent = click(tile);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Joined as title|content so one startsWith check covers both the title and the start of
        // the content.
        return ((TextView) page.findViewById(R.id.tvTitle)).getText() + "|" + ((TextView) page.findViewById(R.id.tvContent)).getText();
    }

    @Test
    public void tilesOpenTheirSettingPages() {
        assertTrue(settingPage(R.id.ivTab2).startsWith("隐私政策|"));
        assertTrue(settingPage(R.id.ivTab4).startsWith("投诉与反馈|"));
        String about = settingPage(R.id.ivTab5);
        // Passing the text as the message shows the actual page text when the check fails.
        assertTrue(about, about.startsWith("关于我们|办公工具\n版本 "));
    }

    @Test
    public void userAgreementOpensInTheWebView() {
        Intent intent = click(R.id.ivTab6);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, that is, the view the page
        // sets as its content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.USER_SERVICE_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void clearCacheConfirmsThenShowsProgressThenToast() throws Exception {
        click(R.id.ivTab3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要清除缓存吗？", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        // Cancelling closes the dialog and clears nothing, so no toast appears.
        assertNull(ShadowToast.getLatestToast());

        click(R.id.ivTab3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming replaces the confirm dialog with the progress dialog as the latest one shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof BaseLoadProgressDialog);
        assertTrue(progress.isShowing());
        // the Timer thread posts the dismiss and the toast after 2 s
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }
}
