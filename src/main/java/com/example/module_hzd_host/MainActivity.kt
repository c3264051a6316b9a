/*
 * Builds its whole layout in code: a fragment container that takes the remaining height above a 52
 * dp horizontally scrolling strip of text tabs. Each entry in tabs pairs a title with a factory.
 * Tapping a tab calls select, which creates a new fragment, swaps it into the container and
 * recolours the titles. tabViews holds the tab views in the same order as tabs, so select can
 * match them by index; the extra course entry is in neither list.
 */
package com.example.module_hzd_host

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.module_hzd_host.activity.MoreCourseActivity
import com.example.module_zqc_docx_tools.ToolsFragment
import com.torvato.module_home.setting.MyWeekSettingFragment
import com.zenvatro.module_play_video.fragment.CollectionVideoFragment
import com.zenvatro.module_play_video.fragment.PlayHistoryFragment
import com.zenvatro.module_play_video.fragment.VideoListFragment

/** The launcher: a tab strip over a fragment container, one tab for each top-level page. */
class MainActivity : AppCompatActivity() {
    /**
     * Factories rather than instances, so every selection builds a new page and the previous
     * page's state is dropped.
     */
    private val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "工具" to { WeekToolPageFragment() },
        "更多" to { WeekMorePageFragment() },
        "工具箱" to { ToolsFragment() },
        "设置" to { MyWeekSettingFragment() },
        "视频" to { VideoListFragment() },
        "收藏" to { CollectionVideoFragment() },
        "历史" to { PlayHistoryFragment() },
        "思维导图" to { com.dorvevo.module_office_tools.ui.SwdtFragment() }
    )
    private val tabViews = ArrayList<TextView>()
    // a fixed id, so that the fragment manager finds the container again when the activity is recreated
    private val containerId = android.R.id.tabcontent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val strip = LinearLayout(this)
        // Padding is 36 raw pixels, not dp, so tabs look narrower on denser screens.
        fun addEntry(title: String, onClick: () -> Unit): TextView {
            val tab = TextView(this)
            tab.text = title
            tab.textSize = 15f
            tab.gravity = Gravity.CENTER
            tab.setPadding(36, 0, 36, 0)
            tab.setTextColor(Color.parseColor("#888888"))
            tab.setOnClickListener { onClick() }
            strip.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            return tab
        }
        // Each tab's lambda captures its own index, which is also its position in tabViews.
        tabs.forEachIndexed { index, (title, _) -> tabViews.add(addEntry(title) { select(index) }) }
        // the course list is an activity: an entry at the end of the strip
        addEntry("更多课程") { startActivity(Intent(this, MoreCourseActivity::class.java).putExtra("type", "更多课程")) }
        val scroller = HorizontalScrollView(this)
        scroller.setBackgroundColor(Color.WHITE)
        scroller.addView(strip, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val container = FrameLayout(this)
        container.id = containerId
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // 52 dp tall: 156 px at density 3.
        root.addView(scroller, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (52 * resources.displayMetrics.density).toInt()))
        setContentView(root)
        // Runs on every onCreate, so after recreation the first tab replaces whatever page was
        // restored.
        select(0)
    }

    fun select(index: Int) {
        // commitNow applies the swap before returning and adds nothing to the back stack, so Back
        // leaves the activity instead of going through earlier tabs.
        supportFragmentManager.beginTransaction().replace(containerId, tabs[index].second()).commitNow()
        tabViews.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.parseColor("#3F51B5") else Color.parseColor("#888888")) }
    }
}
