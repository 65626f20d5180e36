/*
 * Carries the account text the user typed, which may be null.
 */
package com.mobile.shannon.pax.entity.user

data class AccountInputEvent(val inputAccount: String?)
