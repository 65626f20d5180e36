package com.mobile.shannon.pax.entity.read

/**
 * 读内容图片显示
 *
 * @property url String 图片链接
 * @property desc String 图片描述
 * @property showType Int 展示类型
 */
data class ReadImgContent(
    val url: String = "",
    val desc: String = "",
    val showType: Int = 0,
)
