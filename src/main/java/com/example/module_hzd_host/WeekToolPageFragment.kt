/*
 * Turns a grid of tool tiles into entry points: ten tiles each call EnterFunction with the current
 * context and a fixed label naming a document conversion, and one tile hands NotepadActivity to
 * the base fragment's navigateTo. All listeners are attached once, in initView, and no state is
 * kept between taps.
 */
package com.example.module_hzd_host

import android.os.Bundle
import android.view.View

import com.example.module_hzd_host.activity.note.NotepadActivity
import com.example.module_hzd_host.databinding.FragmentWeekToolpageBinding
import com.torvato.lib_base.fragment.BaseMvvmFragment
import com.torvato.lib_base.model.BaseViewModel
import com.dorvevo.module_office_tools.activity.EnterFunction

class WeekToolPageFragment : BaseMvvmFragment<FragmentWeekToolpageBinding, BaseViewModel>() {
    override fun initLayout(): Int {
        return R.layout.fragment_week_toolpage
    }

    override fun initBR(): Int {
        return 0
    }

    override fun initView(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The ten EnterFunction tiles differ only in their label string, so changing which
        // conversion a tile starts means changing just that string.
        binding.tvTab1.setOnClickListener {
            EnterFunction(requireContext(), "PDF转Word")
        }
        binding.tvTab2.setOnClickListener {
            EnterFunction(requireContext(), "PDF转Excel")
        }
        binding.tvTab3.setOnClickListener {
            EnterFunction(requireContext(), "PDF转PPT")
        }
        binding.tvTab4.setOnClickListener {
            EnterFunction(requireContext(), "PDF转图片")
        }
        binding.ivTab1.setOnClickListener {
            EnterFunction(requireContext(), "PDF转TXT")
        }
        binding.ivTab2.setOnClickListener {
            EnterFunction(requireContext(), "Excel转PDF")
        }
        binding.ivTab3.setOnClickListener {
            EnterFunction(requireContext(), "PPT转PDF")
        }
        binding.ivTab4.setOnClickListener {
            EnterFunction(requireContext(), "图片转PDF")
        }
        binding.ivTab5.setOnClickListener {
            EnterFunction(requireContext(), "Word转PDF")
        }
        binding.ivTab6.setOnClickListener {
            EnterFunction(requireContext(), "TXT转PDF")
        }

        /*记事本*/
        binding.ivTab7.setOnClickListener {
            // The notepad tile is the only entry that goes through navigateTo instead of
            // EnterFunction.
            navigateTo(NotepadActivity::class.java)
        }
    }


}
