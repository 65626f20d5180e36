/*
 * Wraps a single non-null code string as a data-class value.
 */
package com.mobile.shannon.pax.entity.event

data class HuaweiAuthSuccessEvent(
        val code: String
)
