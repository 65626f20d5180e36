/*
 * Holds one nullable search string, where null and an empty string are distinct values.
 */
package com.mobile.shannon.pax.entity.event

data class MyDocSearchEvent(
        val searchStr: String?
)
