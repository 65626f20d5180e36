/*
 * Lists the reading background choices as pairs of a hex color string and its display label.
 */
package com.mobile.shannon.pax.read.appearance

object BackgroundColorOptions {
    val backgroundColorOptions = arrayListOf(
        "#FFFFFF" to "白色",
        "#EAEAEF" to "极光灰",
        "#FAF9DE" to "杏仁黄",
        "#E3EDCD" to "青草绿",
        "#DCE2F1" to "海天蓝",
        "#FFF2E2" to "秋叶褐",
    )
}
