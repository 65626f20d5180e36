/*
 * Carries one brightness integer, and no range is enforced on it here.
 */
package com.mobile.shannon.pax.entity.event

data class BrightnessChangeEvent(val brightness: Int)
