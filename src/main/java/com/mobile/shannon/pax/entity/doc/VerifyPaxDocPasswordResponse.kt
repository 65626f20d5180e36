/*
 * Wraps a single verify flag, which is the whole content of this response.
 */
package com.mobile.shannon.pax.entity.doc

data class VerifyPaxDocPasswordResponse(
    val verify: Boolean
)
