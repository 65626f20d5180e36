/*
 * Wraps one Int position, so instances with equal positions compare equal.
 */
package com.mobile.shannon.pax.entity.event

data class JumpBookPositionEvent(
        val position: Int
)
