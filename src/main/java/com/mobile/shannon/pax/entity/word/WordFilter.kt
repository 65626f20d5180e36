/*
 * Groups filter keys with their display names under a string id.
 */
package com.mobile.shannon.pax.entity.word

data class WordFilter(val id: String, val filters: List<String>, val showNames: List<String>)
