/*
 * Holds one nullable tag that has no default, so callers must pass it, even when it is null.
 */
package com.mobile.shannon.pax.entity.event

data class MainPageSelectEvent(
        val tag: String?
)
