/*
 * Pairs an Int position with a callback that takes a nullable String; equality also compares the
 * lambda by reference.
 */
package com.mobile.shannon.pax.entity.event

data class GetChapterTextEvent(
        val position: Int,
        val callback: (txt: String?) -> Unit
)
