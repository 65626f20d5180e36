/*
 * Carries a shared document's integer id and its title.
 */
package com.mobile.shannon.pax.entity.share

data class DocH5ShareInfo(val id: Int, val title: String)
