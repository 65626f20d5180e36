/*
 * Wraps a nullable list of prediction strings, so a null list and an empty list stay distinct.
 */
package com.mobile.shannon.pax.entity.dictionary

data class AutoCompleteResponse(val predictions: List<String>?)
