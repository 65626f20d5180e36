/*
 * Wraps a non-null list of Int ids, which may be empty.
 */
package com.mobile.shannon.pax.entity.doc

data class IdsRequest(
    val ids: List<Int>
)
