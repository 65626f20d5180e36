/*
 * Carries a single nullable bind_type string, the whole payload of an unbind request.
 */
package com.mobile.shannon.pax.entity.user

data class UnbindRequest(
        val bind_type: String?
)
