/*
 * Pairs an Int currentItem with a Boolean-taking callback, and equality compares the lambda by
 * reference.
 */
package com.mobile.shannon.pax.entity.event

data class OnBackPressedEvent(
        val currentItem: Int,
        val callback: (Boolean) -> Unit
)
