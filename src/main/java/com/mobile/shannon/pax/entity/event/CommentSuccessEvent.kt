/*
 * Carries a type string that defaults to "create" when it is omitted.
 */
package com.mobile.shannon.pax.entity.event

data class CommentSuccessEvent(val type: String = "create")
