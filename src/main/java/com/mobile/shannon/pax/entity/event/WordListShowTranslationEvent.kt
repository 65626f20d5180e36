/*
 * Its one flag, showTranslation, is the whole payload and decides equality.
 */
package com.mobile.shannon.pax.entity.event

data class WordListShowTranslationEvent(val showTranslation: Boolean)
