/*
 * Holds one nullable action string, with data-class equality and copy().
 */
package com.mobile.shannon.pax.entity.event

data class FloatActionEvent(
        val action: String?
)
