/*
 * File-change payload whose four fields are all nullable and default to null.
 */
package com.mobile.shannon.pax.entity.event

data class PaxFileChangedEvent(
    val action: String? = null, val bizType: String? = null, val changedFileList: List<Long>? = null,
    val discoverTypes: List<String>? = null
)
