package com.example.module_hzd_host

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.module_hzd_host.databinding.ItemNfcStyle3Binding
import com.torvato.lib_base.adapter.bindAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).also { activity.setContentView(it) }
    private val events = mutableListOf<String>()

    private fun child(position: Int): ItemNfcStyle3Binding {
        shadowOf(Looper.getMainLooper()).idle()
        return ItemNfcStyle3Binding.bind(list.getChildAt(position))
    }

    @Test
    fun bindingAsReceiver() {
        list.bindAdapter<String, ItemNfcStyle3Binding>(mutableListOf("周会", "出差")) {
            onBindView { item, position -> tvTitle.text = "$item$position" }
            onItemClick { item, position -> events += "click $item $position ${tvTitle.text}" }
        }
        assertTrue(list.layoutManager is LinearLayoutManager)
        assertEquals("出差1", child(1).tvTitle.text.toString())
        child(1).root.performClick()
        assertEquals(listOf("click 出差 1 出差1"), events)
    }

    @Test
    fun bindingAsParameterWithClickAndLongClick() {
        list.bindAdapter<String, ItemNfcStyle3Binding>(mutableListOf("周会", "出差")) {
            layoutManger = GridLayoutManager(activity, 2)
            onBindView { binding, item, _ -> binding.tvDesc.text = item }
            onItemClick { binding, item, position -> events += "click $item $position ${binding.tvDesc.text}" }
            onItemLongClick { _, item, position -> events += "long $item $position" }
        }
        assertTrue(list.layoutManager is GridLayoutManager)
        child(0).root.performClick()
        assertTrue(child(1).root.performLongClick())
        assertEquals(listOf("click 周会 0 周会", "long 出差 1"), events)
    }
}
