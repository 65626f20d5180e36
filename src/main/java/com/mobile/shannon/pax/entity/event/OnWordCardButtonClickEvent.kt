/*
 * Immutable payload with an optional word and button type, both defaulting to null.
 */
package com.mobile.shannon.pax.entity.event

data class OnWordCardButtonClickEvent(
    val word: String? = null, // 选中文字
    val type: String? = null // 文字点击按钮类型
)
