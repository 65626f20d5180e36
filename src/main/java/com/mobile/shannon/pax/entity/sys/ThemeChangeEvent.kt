/*
 * Holds a single integer theme mode, compared and copied by value.
 */
package com.mobile.shannon.pax.entity.sys

data class ThemeChangeEvent(val mode: Int)
