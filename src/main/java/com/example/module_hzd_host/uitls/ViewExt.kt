/*
 * View visibility helpers plus a click listener that drops clicks arriving too soon after the last
 * accepted one.
 */
package com.example.module_hzd_host.uitls

import android.view.View
import com.blankj.utilcode.util.LogUtils

fun View.show(){
    visibility = View.VISIBLE
}


fun View.hide(){
    visibility = View.GONE
}
fun View.invisible(){
    visibility = View.INVISIBLE
}
private const val TIME_INTERVER = 300 //点击时间间隔300ms
/**
 * Top-level, so every view using setOnFastClickListener shares one timestamp, and a click on one
 * view can suppress another view's click.
 */
private var lasTime : Long = 0
//自定义扩展函数
fun View.setOnFastClickListener(timeInterver:Int = TIME_INTERVER,onClick:(v:View)->Unit){//形参代表的是点击了哪个控件
    this.setOnClickListener {
        val useTime = System.currentTimeMillis()- lasTime
        // With lasTime 1000 and the default 300, a click at 1250 gives 250 and is skipped; one at
        // 1301 gives 301 and runs.
        val isTooFast = useTime <=timeInterver//判断点击的时间间隔有没有超出我设定的值
            if (isTooFast){
               //点击事件间隔小于阈值
                LogUtils.d("是否跳过点击：${isTooFast}---快速点击时间差：${useTime}---点击时间间隔：${timeInterver}")
            }else{
                // Updated only on accepted clicks, so skipped clicks never extend the blocking
                // window.
                lasTime = System.currentTimeMillis()
                onClick(this)//点击回调
            }
        }

    }
