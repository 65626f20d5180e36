/*
 * Holds one selectable outline entry with its text lines and an optionally cached view and
 * adapter.
 */
package com.mobile.shannon.pax.aigc

import android.view.View

data class OutlineEntity(
    val type: String?,
    val data: List<String>?,
    var isSelected: Boolean,
    var view: View? = null,
    var adapter: OutlineTopicAdapter? = null,
)
