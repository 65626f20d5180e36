/*
 * Pairs nullable result text with a mutable timestamp that is -1 when none is supplied.
 */
package com.mobile.shannon.pax.entity.algo

data class NlpResult(val result_text: String?, var timestamp: Long = -1)
