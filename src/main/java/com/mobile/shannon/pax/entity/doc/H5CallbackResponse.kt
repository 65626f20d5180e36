/*
 * Carries three nullable strings: a code, a message and a source.
 */
package com.mobile.shannon.pax.entity.doc

data class H5CallbackResponse(
    val code: String?,
    val msg: String?,
    val source: String?,
)
