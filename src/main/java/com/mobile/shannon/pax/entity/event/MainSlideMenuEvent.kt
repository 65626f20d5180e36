/*
 * Holds a single isShow flag, which is true when the argument is omitted.
 */
package com.mobile.shannon.pax.entity.event

data class MainSlideMenuEvent(
        val isShow: Boolean = true
)
