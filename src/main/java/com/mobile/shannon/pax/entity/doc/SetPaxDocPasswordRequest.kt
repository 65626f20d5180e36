/*
 * Request data holding the password to set, which may be null.
 */
package com.mobile.shannon.pax.entity.doc

data class SetPaxDocPasswordRequest(val password: String?)
