package com.example.module_zqc_docx_tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.module_zqc_docx_tools.wenzi.TakePhotoActivity

/** The tools tab: its content is SetupComposeContent, drawn in a ComposeView. */
class ToolsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { SetupComposeContent(this@ToolsFragment)() }
        }

    override fun onResume() {
        super.onResume()
        // the day's recognition uses come back on a new day, before the page's check reads them
        TakePhotoActivity.renewDailyCount()
    }
}
