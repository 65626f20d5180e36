/*
 * Stores two start/end integer pairs, each with its own mutable CharacterStyle that starts null,
 * so a span can be attached after construction.
 */
package com.mobile.shannon.pax.entity.algo

import android.text.style.CharacterStyle

data class SentenceRelation(
    val before_start: Int,
    val before_end: Int,
    val after_start: Int,
    val after_end: Int,
    var before_span: CharacterStyle? = null,
    var after_span: CharacterStyle? = null
)
