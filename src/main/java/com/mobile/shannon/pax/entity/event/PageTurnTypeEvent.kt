/*
 * Immutable payload carrying one required integer page-turn type.
 */
package com.mobile.shannon.pax.entity.event

data class PageTurnTypeEvent(val type: Int)
