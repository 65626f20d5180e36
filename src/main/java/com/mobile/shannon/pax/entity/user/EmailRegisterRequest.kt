/*
 * Request body for email sign-up; each of the three fields may be null.
 */
package com.mobile.shannon.pax.entity.user

data class EmailRegisterRequest(val email: String?, val password: String?, val verify_code: String?)
