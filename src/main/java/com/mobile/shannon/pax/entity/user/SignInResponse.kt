/*
 * Holds a total, a msg that defaults to null, and two non-null Boolean flags, checked and
 * showFeedBack.
 */
package com.mobile.shannon.pax.entity.user

data class SignInResponse(val total: Int, val msg: String? = null, val checked: Boolean, val showFeedBack: Boolean)
