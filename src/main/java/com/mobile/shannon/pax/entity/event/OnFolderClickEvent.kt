/*
 * Immutable payload pairing a PaxDoc with whether its password check passed.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.file.common.PaxDoc

data class OnFolderClickEvent(val paxDoc: PaxDoc, val passwordVerified: Boolean)
