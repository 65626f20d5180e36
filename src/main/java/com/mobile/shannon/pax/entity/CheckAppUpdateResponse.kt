/*
 * Holds update details: a description, a download link, a forced-update flag, and the version name
 * and code.
 */
package com.mobile.shannon.pax.entity

data class CheckAppUpdateResponse(
        val description: String,
        val downloadUrl: String,
        val forceUpdate: Boolean,
        val version: String,
        val versionCode: Int
)
