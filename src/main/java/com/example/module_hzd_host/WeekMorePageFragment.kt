/*
 * Builds a page of office-tool shortcuts and two template lists. Four tab buttons open PDF
 * selection, a Word document screen, a new Excel sheet, or a screen reached through an ARouter
 * path; the PDF and Excel buttons first check all-files access on Android 11 and later. Two RxJava
 * pipelines list the files under the word and ppt asset folders on an IO thread, then bind them on
 * the main thread into a list of five cards and a two-column grid of up to six. Tapping a card
 * copies its asset into the cache, wraps the copy in a content URI and offers it to a share
 * chooser.
 */
package com.example.module_hzd_host

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bin.david.smarttable.utils.EditorHelper
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.example.module_hzd_host.activity.MoreCourseActivity
import com.example.module_hzd_host.bean.Muban
import com.example.module_hzd_host.data.huiyimubanlist
import com.example.module_hzd_host.databinding.FragmentWeekMorepageBinding
import com.example.module_hzd_host.databinding.ItemWeekStyle1Binding
import com.example.module_hzd_host.databinding.ItemWeekStyle2Binding
import com.example.module_hzd_host.uitls.BaseConfigFileProvider
import com.example.module_hzd_host.uitls.FileUtil
import com.example.module_hzd_host.uitls.GlideRoundTransform
import com.zaltabex.wordlib.commui.DocxCreateActivity
import com.torvato.lib_base.adapter.bindAdapter
import com.torvato.lib_base.fragment.BaseMvvmFragment
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.AdUtils
import com.zenvatro.modulepdf.activity.PdfSelectActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class WeekMorePageFragment : BaseMvvmFragment<FragmentWeekMorepageBinding, BaseViewModel>() {

    override fun initBR(): Int = 0

    /**
     * Asset folder scanned by gethuiyiData; each file in it becomes one entry in rvList.
     */
    private val assets_path = "myljb/muban/word"
    /**
     * Asset folder scanned by getgengduoData for the rvList2 grid.
     */
    private val assets_path2 = "myljb/muban/ppt"

    override fun initLayout(): Int {
        return R.layout.fragment_week_morepage
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding.ivTab1.setOnClickListener {
            // From Android 11 (API 30, Build.VERSION_CODES.R), broad file access needs the
            // all-files permission, so PDF selection opens only once
            // Environment.isExternalStorageManager() is true; older versions go straight through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    //有了管理所有文件的权限
                    navigateTo(PdfSelectActivity::class.java)
                } else {
                    // Opens this app's all-files access page in system settings with request code
                    // 1. The PDF screen is not opened in this click, so the user taps the tab
                    // again after granting access.
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:" + AppUtils.getAppPackageName())
                    startActivityForResult(intent, 1)
                }
            } else {
                navigateTo(PdfSelectActivity::class.java)
            }
        }

        binding.ivTab2.setOnClickListener {
            startActivity(Intent(requireContext(), DocxCreateActivity::class.java))
        }

        binding.ivTab3.setOnClickListener {
            // Same permission gate as the PDF tab: Excel creation runs only after all-files access
            // is granted on Android 11 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    //创建Excel
                    EditorHelper.createExcel(mContext)
                } else {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:" + AppUtils.getAppPackageName())
                    startActivityForResult(intent, 1)
                }
            }else{
                EditorHelper.createExcel(mContext)
            }
        }

        binding.ivTab4.setOnClickListener {
            // Navigation goes by route string through ARouter instead of an Activity class, so
            // this path must match the route the target screen registers.
            ARouter.getInstance().build("/moduleOfficeTools/route/SiweiActivity").navigation()
        }

        binding.tvMore.setOnClickListener {
            // MoreCourseActivity receives the list label under the key "type"; this button sends
            // the meeting-template label and tvMore2 sends the more-templates label.
            val bundle = Bundle()
            bundle.putString("type", "会议模版")
            navigateToWithBundle(MoreCourseActivity::class.java, bundle)
        }

        binding.tvMore2.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "更多模版")
            navigateToWithBundle(MoreCourseActivity::class.java, bundle)
        }

        // Both loads start here, once per initView, and each one fills its own RecyclerView on its
        // own schedule.
        gethuiyiData()
        getgengduoData()
    }


    private fun gethuiyiData() {
        // just(1) only starts the chain; map does the asset listing, subscribeOn puts it on an IO
        // thread, and observeOn brings the result back to the main thread for binding.
        Observable.just(1)
            .map {
                val moban = mutableListOf<Muban>()
                val assets = requireActivity().assets
                val list = assets.list(assets_path)
                if (list != null) {
                    for (l in list) {
                        val muban = Muban()
                        muban.assetsPath = "$assets_path/$l"
                        // assets_path is fixed to end with "word", so every entry gets
                        // R.mipmap.a_moban2_ban_5; the excel and ppt branches are never taken for
                        // this folder.
                        if (assets_path.endsWith("word")) {
                            muban.image = R.mipmap.a_moban2_ban_5
                        } else if (assets_path.endsWith("excel")) {
                            muban.image = R.mipmap.a_moban2_ban_3
                        } else if (assets_path.endsWith("ppt")) {
                            muban.image = R.mipmap.a_moban_ban_5
                        }
                        moban.add(muban)
                    }
                }
                return@map moban
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Muban>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: List<Muban>) {
                    // subList(0, 5) takes the first five templates. Because it is a prefix of
                    // data, an adapter position such as 3 refers to the same element in both
                    // lists, which is what lets onItemClick use data.get(position).
                    binding.rvList.bindAdapter<Muban, ItemWeekStyle1Binding>(data.subList(0, 5).toMutableList()) {
                        onBindView { itemViewHolder, itemData, position ->
                            var lastIndexOf = itemData.assetsPath.lastIndexOf("/")
                            var substring = itemData.assetsPath.substring(lastIndexOf + 1)
                            itemViewHolder.tvTitle.text = substring
                            // Picks a random integer from 300 to 500 for the preview-count label.
                            // It is drawn again on every bind, so the number changes when a row is
                            // rebound.
                            itemViewHolder.tvNum.text = "${(300..500).shuffled().last()}W人预览"

                            // The card image is a random entry from huiyimubanlist, chosen on
                            // every bind, so it is not tied to the template's own image field.
                            // GlideRoundTransform is given 5 as its second argument.
                            Glide.with(itemViewHolder.ivPic.context).load(huiyimubanlist.shuffled().last())
                                .transform(GlideRoundTransform(requireContext(), 5))
                                .into(itemViewHolder.ivPic)
                        }
                        onItemClick { itemViewHolder, itemData, position ->
                            val dir = File(requireActivity().cacheDir, "muban")
                            if (!dir.exists() || !dir.isDirectory) {
                                dir.mkdirs()
                            }
                            var muban = data.get(position)
                            var lastIndexOf = muban.assetsPath.lastIndexOf("/")
                            var substring = muban.assetsPath.substring(lastIndexOf + 1)

                            // The copy keeps the asset's file name, so tapping the same template
                            // again targets the same cache file.
                            val newfile = File(dir, substring)
                            FileUtil.copyFile(
                                requireActivity(),
                                muban.assetsPath,
                                newfile.absolutePath
                            )
                            // The content URI uses the authority built from the app package name
                            // plus ".fileProvider", and it points at the cached copy, not the
                            // asset, so other apps can read the file.
                            val uri: Uri = BaseConfigFileProvider.getUriForFile(
                                requireContext(),
                                AppUtils.getAppPackageName() + ".fileProvider", newfile
                            )

                            // The share chooser is built inside the lambda passed to
                            // AdUtils.checkFunction, so sharing happens only if that call invokes
                            // it.
                            AdUtils.checkFunction(requireContext()) {
                                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                // The MIME type comes from the content resolver for this URI, so
                                // the receiving apps match the template's file type.
                                shareIntent.type = requireContext().contentResolver.getType(uri)
                                startActivity(Intent.createChooser(shareIntent, newfile.name))
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
    }

    private fun getgengduoData() {
        Observable.just(1)
            .map {
                val moban = mutableListOf<Muban>()
                val assets = requireActivity().assets
                // Same listing as gethuiyiData but over the ppt folder; because assets_path2 ends
                // with "ppt", each entry gets R.mipmap.a_moban_ban_5.
                val list = assets.list(assets_path2)
                if (list != null) {
                    for (l in list) {
                        val muban = Muban()
                        muban.assetsPath = "$assets_path2/$l"
                        if (assets_path2.endsWith("word")) {
                            muban.image = R.mipmap.a_moban2_ban_5
                        } else if (assets_path2.endsWith("excel")) {
                            muban.image = R.mipmap.a_moban2_ban_3
                        } else if (assets_path2.endsWith("ppt")) {
                            muban.image = R.mipmap.a_moban_ban_5
                        }
                        moban.add(muban)
                    }
                }
                return@map moban
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Muban>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<Muban>) {
                    // take(6) returns at most six items and accepts fewer, so a folder with three
                    // files yields three cards.
                    binding.rvList2.bindAdapter<Muban, ItemWeekStyle2Binding>(
                        t.take(6)
                            ?.toMutableList()
                    ) {
                        // A two-column grid, so six cards fill three rows.
                        layoutManger = GridLayoutManager(requireContext(), 2)
                        onBindView { itemViewHolder, itemData, position ->
                            var lastIndexOf = itemData.assetsPath.lastIndexOf("/")
                            var substring = itemData.assetsPath.substring(lastIndexOf + 1)
                            itemViewHolder.tvTitle.text = substring
                            itemViewHolder.tvNum.text = "${(300..500).shuffled().last()}W人预览"

                            Glide.with(itemViewHolder.ivPic.context).load(huiyimubanlist.shuffled().last())
                                .transform(GlideRoundTransform(requireContext(), 5))
                                .into(itemViewHolder.ivPic)
                        }
                        onItemClick { itemViewHolder, itemData, position ->
                            val dir = File(requireActivity().cacheDir, "muban")
                            if (!dir.exists() || !dir.isDirectory) {
                                dir.mkdirs()
                            }
                            // t is the full listing and the grid shows its first six items, so
                            // position indexes t directly.
                            var muban = t.get(position)
                            var lastIndexOf = muban.assetsPath.lastIndexOf("/")
                            var substring = muban.assetsPath.substring(lastIndexOf + 1)

                            val newfile = File(dir, substring)
                            FileUtil.copyFile(
                                requireActivity(),
                                muban.assetsPath,
                                newfile.absolutePath
                            )
                            // The URI is built the same way as in the meeting list: package name
                            // plus ".fileProvider", pointing at the cached copy.
                            val uri = BaseConfigFileProvider.getUriForFile(
                                requireContext(),
                                AppUtils.getAppPackageName() + ".fileProvider", newfile
                            )

                            // As in the meeting list, sharing the copied template depends on
                            // AdUtils.checkFunction running the lambda.
                            AdUtils.checkFunction(requireContext()) {
                                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                shareIntent.type = requireContext().contentResolver.getType(uri)
                                startActivity(Intent.createChooser(shareIntent, newfile.name))
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }
}
