/*
 * Models a record with display text, a string map of extras, resource fields and an optional
 * DiscoverItem, using snake_case property names directly as serialized keys.
 */
package com.mobile.shannon.pax.entity.discover

import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem

/**
 * Every parameter has a default, so the record can be built empty, with is_lock false.
 */
data class RecentRecord(
    val type: String? = null,
    val subtitle: String? = null,
    val desc: String? = null,
    val button: String? = null,
    val extras: Map<String, String>? = null,
    val res_id: String? = null,
    val res_image: String? = null,
    val res_title: String? = null,
    val res_desc: String? = null,
    val resource: DiscoverItem? = null,
    val is_lock: Boolean = false,
)
