/*
 * Immutable payload carrying a PaxDoc that may be null.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.file.common.PaxDoc

data class PaxDocSelectedEvent(val paxDoc: PaxDoc?)
