/*
 * Pairs an update_count with a conflict flag, both non-null by their declared types.
 */
package com.mobile.shannon.pax.entity.doc

data class UpdateDocResponse(
    val update_count: Long,
    val conflict: Boolean
)
