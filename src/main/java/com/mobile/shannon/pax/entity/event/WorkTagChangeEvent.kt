/*
 * Event pairing an optional PaxDoc and tag; type defaults to "create".
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.file.common.PaxDoc

data class WorkTagChangeEvent(
    val paxDoc: PaxDoc? = null,
    val type: String? = "create",
    val tag: String? = null
)
