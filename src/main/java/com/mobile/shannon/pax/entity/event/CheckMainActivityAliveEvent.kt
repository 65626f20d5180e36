/*
 * Carries a Boolean callback, and data-class equality on it compares function objects, not their
 * behavior.
 */
package com.mobile.shannon.pax.entity.event

data class CheckMainActivityAliveEvent(val callback: (Boolean) -> Unit)
