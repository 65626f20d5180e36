/*
 * Request body carrying one sentence string under the key sentence.
 */
package com.mobile.shannon.pax.entity.doc

data class CorrectRequest(val sentence: String)
