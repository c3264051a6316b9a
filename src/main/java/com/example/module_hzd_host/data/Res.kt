package com.example.module_hzd_host.data

import com.example.module_hzd_host.R

/**
 * 课程封面图片数据
 */
val courselist = mutableListOf<Triple<String,Int,String>>(
    Triple("年终总结PPT怎么做？", R.mipmap.kc_pic1,"iqy_a_19rrha5eoh"),
    Triple("如何制作PPT模版", R.mipmap.kc_pic2,"iqy_CzpueMWZFUi"),
    Triple("党政PPT怎么做", R.mipmap.kc_pic3,"iqy_a_19rrh1nmad"),
    Triple("如何制作PPT模板", R.mipmap.rmxx_pic6,"iqy_CzpueMWZFUi"),
    Triple("冯注龙的零基础PPT教程", R.mipmap.rmxx_pic10,"iqy_a_19rrh9zpj5"),
    Triple("十分钟玩转PPT", R.mipmap.rmxx_pic12,"iqy_a_19rrhb3ddh"),
    Triple("7分钟教你制作最简单的PPT视频", R.mipmap.rmxx_pic9,"iqy_GK8REFWAow8"),
    Triple("冯注龙的PPT实例视频教程？", R.mipmap.rmxx_pic4,"iqy_a_19rrh0te2l"),
    Triple("PPT基础入门教程？", R.mipmap.rmxx_pic13,"iqy_playlist416397902"),
    Triple("PPT设置演示文稿中的文本框", R.mipmap.rmxx_pic11,"iqy_a_19rrhbkj75"),
    Triple("PPT教程", R.mipmap.rmxx_pic7,"iqy_a_19rrh9s561"),
    Triple("PPT教程演示文稿中常用设置", R.mipmap.rmxx_pic8,"iqy_a_19rrhbkjjt"),
    Triple("ppt制作视频教程", R.mipmap.rmxx_pic9,"iqy_playlist487001402"),
    Triple("PPT魔法课堂", R.mipmap.kc_pic4,"iqy_a_19rrhavjv9"),

)
/**
 * 课程封面图片描述
 */
val courselist2 = mutableListOf<String>(
    "总结：一份优秀的年度总结PPT = 清晰的结构 + 有力的数据 + 精炼的文字 + 专业的视觉 …",
    "总结：重点在于深入理解母版和占位符的工作原理，并在规划阶段就确立清晰的设计语言…",
    "总结：一份优秀的政党PPT，是严谨的内容、规范的设计和有力的演讲三者完美结合的成果 …",
    "总结：一份优秀的年度总结PPT = 清晰的结构 + 有力的数据 + 精炼的文字 + 专业的视觉 …",
)
//会议模板 图片
val huiyimubanlist = mutableListOf(R.mipmap.a_gd_6,
    R.mipmap.a_gd_12,
    R.mipmap.a_gd_13,
    R.mipmap.a_al_14,
)
