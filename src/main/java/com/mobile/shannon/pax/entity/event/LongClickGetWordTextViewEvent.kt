/*
 * Wraps one non-null sentence string as a data-class value.
 */
package com.mobile.shannon.pax.entity.event

data class LongClickGetWordTextViewEvent(
        val sentence: String
)
