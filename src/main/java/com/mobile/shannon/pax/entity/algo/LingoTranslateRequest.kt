/*
 * Wraps one nullable text string as the only request field.
 */
package com.mobile.shannon.pax.entity.algo

data class LingoTranslateRequest(val text: String?)
