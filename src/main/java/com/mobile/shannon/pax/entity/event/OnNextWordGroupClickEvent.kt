/*
 * Immutable payload holding one integer position named currentPos.
 */
package com.mobile.shannon.pax.entity.event

data class OnNextWordGroupClickEvent(val currentPos: Int)
