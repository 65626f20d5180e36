/*
 * Holds a single nullable result string, so readers must null-check it.
 */
package com.mobile.shannon.pax.entity.algo

data class GrammarExplainResponse(val result: String?)
