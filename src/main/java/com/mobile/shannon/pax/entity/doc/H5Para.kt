/*
 * Wraps one nullable insert string, one entry in H5PaxDocEntity's ops list.
 */
package com.mobile.shannon.pax.entity.doc

data class H5Para(
    val insert: String?
)
