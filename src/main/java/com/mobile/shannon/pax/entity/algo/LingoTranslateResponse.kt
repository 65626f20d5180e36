/*
 * Holds one nullable result string, so consumers must null-check it before use.
 */
package com.mobile.shannon.pax.entity.algo

data class LingoTranslateResponse(val result: String?)
