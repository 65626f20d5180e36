/*
 * Wraps a PaxDoc with a passwordVerified flag that stays false unless it is passed explicitly.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.file.common.PaxDoc

data class MyWorkFolderChooseEvent(
        val paxDoc: PaxDoc,
        val passwordVerified: Boolean = false
)
