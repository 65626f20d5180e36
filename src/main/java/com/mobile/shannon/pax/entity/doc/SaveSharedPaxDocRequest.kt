/*
 * Request data holding a parent id and a token, either of which may be null.
 */
package com.mobile.shannon.pax.entity.doc

data class SaveSharedPaxDocRequest(val parent: Long?, val token: String?)
