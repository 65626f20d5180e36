/*
 * Wraps a non-null list of strings under the field vocs, which may still be empty.
 */
package com.mobile.shannon.pax.entity.dictionary

data class QueryWordsByPatchRequest(val vocs: List<String>)
