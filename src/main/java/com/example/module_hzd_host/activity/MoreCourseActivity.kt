/*
 * Shows one of three lists in a single RecyclerView, picked by the "type" intent extra, which also
 * becomes the page title. The course list binds the static courselist triples, and a tap opens a
 * video list route through ARouter. The two template lists read file names from an assets folder
 * on an IO thread, wrap each in a Muban and bind the result on the main thread. Tapping a template
 * copies the asset into cacheDir/muban, turns that file into a content Uri and opens a share
 * chooser. Both of these taps run their final action inside an AdUtils.checkFunction block.
 */
package com.example.module_hzd_host.activity

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.example.module_hzd_host.R
import com.example.module_hzd_host.bean.Muban
import com.example.module_hzd_host.data.courselist
import com.example.module_hzd_host.data.huiyimubanlist
import com.example.module_hzd_host.databinding.ActivityMoreCoursepageBinding
import com.example.module_hzd_host.databinding.ItemWeekStyle1Binding
import com.example.module_hzd_host.databinding.ItemWeekStyle2Binding
import com.example.module_hzd_host.databinding.ItemWeekStyle4Binding
import com.example.module_hzd_host.uitls.BaseConfigFileProvider
import com.example.module_hzd_host.uitls.FileUtil
import com.example.module_hzd_host.uitls.GlideRoundTransform
import com.torvato.lib_base.activity.BaseMvvmActivity
import com.torvato.lib_base.adapter.bindAdapter
import com.torvato.lib_base.model.BaseViewModel
import com.torvato.lib_base.utils.AdUtils
import com.torvato.lib_base.utils.BaseUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Uses the base class's plain BaseViewModel, so all loading happens inside the activity itself.
 */
class MoreCourseActivity : BaseMvvmActivity<ActivityMoreCoursepageBinding, BaseViewModel>() {

    /**
     * The base class inflates this layout id into the generated ActivityMoreCoursepageBinding.
     */
    override fun initLayout():Int{
        return R.layout.activity_more_coursepage
    }

    /**
     * Sets up the back button and title, then binds exactly one adapter to rvList according to the
     * type string.
     */
    override fun initView() {
        BaseUtils.setStatusBarLucency(this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        // If the extra is missing or matches none of the three labels, the title is blank and no
        // when branch binds an adapter, so the list stays empty.
        val type = intent.getStringExtra("type")
        binding.tvTitle.text = type
        when (type){
            "会议模版" -> {


                // Loads the word templates asynchronously, so the list fills in after initView
                // returns.
                gethuiyiData()
            }
            "更多课程" -> {

                // 创建适配器 更多课程
                binding.rvList.bindAdapter<Triple<String, Number, String>, ItemWeekStyle4Binding>(courselist.toMutableList()) {
                    // The second triple element is a drawable resource id held as a Number, so it
                    // is converted to Int for setImageResource.
                    onBindView { itemData, position ->
                        ivPic.setImageResource(itemData.second.toInt())
                        tvContent.text = itemData.first
                        // Picks a random value from 2 to 7 on every bind, so the view count can
                        // change when a recycled row is bound again.
                        tvNum.text = "${(2..7).toList().shuffled().last()}k观看"

                    }
                    //跳转播放页面
                    onItemClick { itemData, position ->
                        AdUtils.checkFunction(this@MoreCourseActivity) {
                            // The third triple element is passed both as playListId and as
                            // recommendPid, with fixed style 1 and videoType 0.
                            ARouter.getInstance()
                                .build("/playvideo/route/ACTIVITY_VIDEO_LIST_PLAY2")
                                .withString("playListId", itemData.third)
                                .withString("recommendPid", itemData.third)
                                .withInt("style", 1)
                                .withInt("videoType", 0)
                                .navigation()
                        }
                    }
                }
            }
            "更多模版" -> {
                // Loads the ppt templates asynchronously, shown as a grid.
                getgengduoData()
            }
        }
    }

    /**
     * Lists every file under the ppt assets folder and binds all of them in a two-column grid
     * whose rows share the tapped file.
     */
    private fun getgengduoData() {
        val assets_path2="myljb/muban/ppt"
        // Observable.just(1) only starts the chain; subscribeOn(io) moves the map, and so the
        // asset listing, off the main thread.
        Observable.just(1).map {
            val list = arrayListOf<Muban>()

            // assets.list gives entry names without the folder, so the full asset path is rebuilt
            // here; a null result leaves the list empty.
            assets.list(assets_path2)?.forEach {
                Muban().apply {
                    assetsPath = "${assets_path2}/${it}"
                    // The path is fixed as myljb/muban/ppt, so the endsWith("ppt") branch sets the
                    // image, e.g. every item gets a_moban_ban_5.
                    if (assets_path2.endsWith("word")) {
                        image = R.mipmap.a_moban2_ban_5

                    } else if (assets_path2.endsWith("excel")) {
                        image = R.mipmap.a_moban2_ban_3
                    } else if (assets_path2.endsWith("ppt")) {
                        image = R.mipmap.a_moban_ban_5
                    }
                    list.add(this)
                }
            }

            // The returned list becomes the single onNext value delivered on the main thread.
            list
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Muban>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(list: List<Muban>) {

                    // Rebinds rvList with a GridLayoutManager of span 2, replacing any layout
                    // manager used by the other branches.
                    binding.rvList.bindAdapter<Muban, ItemWeekStyle2Binding>(list.toMutableList()) {
                        layoutManger = GridLayoutManager(this@MoreCourseActivity, 2)
                        // The title is the text after the last slash, e.g. myljb/muban/ppt/a.pptx
                        // becomes a.pptx.
                        onBindView { itemData, position ->
                            val substring = itemData.assetsPath.substring(
                                itemData.assetsPath.lastIndexOf("/") + 1
                            )
                            tvTitle.text = substring
                            // A random number from 300 to 500 is drawn on each bind, as is the
                            // cover image taken from huiyimubanlist.
                            tvNum.text = "${(300..500).toList().shuffled().last()}W人预览"

                            //加载图片
                            Glide.with(ivPic.context)
                                .load(huiyimubanlist.shuffled().last())
                                .transform(
                                    GlideRoundTransform(
                                        this@MoreCourseActivity, 5
                                    )
                                )
                                .into(ivPic)
                        }
                        //点击分享模版文件
                        onItemClick { itemData, position ->

                            //先要将asset下的文件复制到缓存去
                            val cacheFile = File(cacheDir, "muban")
                            // Creates the cache subfolder on first use, or when a non-directory
                            // sits at that path.
                            if (!cacheFile.exists() || !cacheFile.isDirectory) {
                                cacheFile.mkdirs()
                            }
                            //复制文件
                            val substring = list.get(position).assetsPath.substring(
                                list.get(position).assetsPath.lastIndexOf("/") + 1
                            )
                            // The cached copy keeps the asset's file name, so every tap on the
                            // same item targets the same cache file.
                            val file = File(cacheFile, substring)


                            // The copy runs synchronously on the main thread, before the Uri is
                            // built, so the file exists when the chooser opens.
                            FileUtil.copyFile(
                                this@MoreCourseActivity,
                                list.get(position).assetsPath,
                                file.absolutePath
                            )
                            //获取uri
                            val fileUri: Uri =
                                BaseConfigFileProvider.getUriForFile(
                                    this@MoreCourseActivity,
                                    AppUtils.getAppPackageName() + ".fileProvider",
                                    file
                                )

                            // Only the share intent is inside this block; the copy and the Uri
                            // lookup above happen on every tap.
                            AdUtils.checkFunction(this@MoreCourseActivity) {
                                //分享功能
                                Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_STREAM, fileUri)
                                    // Set the MIME type
                                    type = contentResolver.getType(fileUri)
                                    // The chooser is titled with the file name, e.g. a.pptx.
                                    startActivity(Intent.createChooser(this, file.name))
                                }
                            }

                        }
                    }
                }

                // Errors are dropped, so a failed listing leaves the RecyclerView without this
                // adapter.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })


    }

    /**
     * Same pipeline as getgengduoData, but over the word folder, shown as a plain list of at most
     * four items.
     */
    private fun gethuiyiData() {

        val assets_path="myljb/muban/word"
        Observable.just(1).map {
            val list = arrayListOf<Muban>()

            assets.list(assets_path)?.forEach {
                Muban().apply {
                    // Here the path ends with word, so each item gets a_moban2_ban_5 as its image.
                    assetsPath = "${assets_path}/${it}"
                    if (assets_path.endsWith("word")) {
                        image = R.mipmap.a_moban2_ban_5

                    } else if (assets_path.endsWith("excel")) {
                        image = R.mipmap.a_moban2_ban_3
                    } else if (assets_path.endsWith("ppt")) {
                        image = R.mipmap.a_moban_ban_5
                    }
                    list.add(this)
                }
            }

            list
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Muban>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(list: List<Muban>) {

                    // Takes the first five listed files; for example, with ten files, indexes 0 to
                    // 4 are kept.
                    val list1 = list.subList(0, 5)
                    // 创建适配器 会议模版
                    binding.rvList.bindAdapter<Muban, ItemWeekStyle1Binding>(list1.take(4).toMutableList()) {
                        onBindView { itemData, position ->
                            val substring = itemData.assetsPath.substring(
                                itemData.assetsPath.lastIndexOf("/") + 1
                            )
                            tvTitle.text = substring
                            tvNum.text = "${(300..500).toList().shuffled().last()}W人预览"

                            //加载图片
                            Glide.with(ivPic.context)
                                .load(huiyimubanlist.shuffled().last())
                                .transform(
                                    GlideRoundTransform(
                                        this@MoreCourseActivity, 5
                                    )
                                )
                                .into(ivPic)
                        }
                        //点击分享模版文件
                        onItemClick { itemData, position ->

                            //先要将asset下的文件复制到缓存去
                            val cacheFile = File(cacheDir, "muban")
                            if (!cacheFile.exists() || !cacheFile.isDirectory) {
                                cacheFile.mkdirs()
                            }
                            //复制文件
                            val substring = list1.get(position).assetsPath.substring(
                                list1.get(position).assetsPath.lastIndexOf("/") + 1
                            )
                            val file = File(cacheFile, substring)


                            FileUtil.copyFile(
                                this@MoreCourseActivity,
                                list1.get(position).assetsPath,
                                file.absolutePath
                            )
                            //获取uri
                            val fileUri: Uri =
                                BaseConfigFileProvider.getUriForFile(
                                    this@MoreCourseActivity,
                                    AppUtils.getAppPackageName() + ".fileProvider",
                                    file
                                )

                            // As in the ppt list, only the share intent waits for this check.
                            AdUtils.checkFunction(this@MoreCourseActivity) {
                                //分享功能
                                Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_STREAM, fileUri)
                                    // Set the MIME type
                                    type = contentResolver.getType(fileUri)
                                    startActivity(Intent.createChooser(this, file.name))
                                }
                            }

                        }
                    }
                }

                // Errors are ignored here as well; the list simply stays unbound.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * Returns 0 as the binding variable id to the base class.
     */
    override fun initBR(): Int {
        return 0
    }


}
