/*
 * Each count defaults to -1, which cannot be mistaken for a real zero count.
 */
package com.mobile.shannon.pax.entity.read

data class ReadMarkNumResponse(
    val thought: Int = -1,
    val question: Int = -1,
    val highlight: Int = -1
)
