/*
 * Carries a nullable list of strings, so null and an empty list are different values.
 */
package com.mobile.shannon.pax.entity.event

data class BookSearchTextEvent(val text: List<String>?)
