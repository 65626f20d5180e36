/*
 * Wraps one nullable source sentence string, so a null value has to be handled by callers.
 */
package com.mobile.shannon.pax.entity.dictionary

data class SourceSentenceResponse(val source_sentence: String?)
