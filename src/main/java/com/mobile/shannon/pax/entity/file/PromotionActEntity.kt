/*
 * Describes two promotion slots, A and B, each with a show flag, title, link and image, plus
 * mutable flags that record whether the user closed the left or right slot.
 */
package com.mobile.shannon.pax.entity.file

data class PromotionActEntity(
    // A
    val isShowA: Boolean = false,
    val titleA: String? = null,
    val jumpUrlA: String? = null,
    val imageUrlA: String? = null,

    // B
    val isShowB: Boolean = false,
    val jumpUrlB: String? = null,
    val imageUrlB: String? = null,
    val titleB: String? = null,

    // 是否被用户关闭过
    var userCloseLeftAct: Boolean = false,
    var userCloseRightAct: Boolean = false,
) {
    /**
     * Slot A is paired with the left close flag and slot B with the right, so a slot appears only
     * while enabled and not yet closed.
     */
    fun shouldShowLeft(): Boolean = isShowA && !userCloseLeftAct
    fun shouldShowRight(): Boolean = isShowB && !userCloseRightAct
}
