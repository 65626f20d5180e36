/*
 * Lets one adapter show mixed rows by pairing any data object with a type code. The adapter reads
 * the code through getItemType, and the code then decides how dataObj must be cast.
 */
package com.mobile.shannon.pax.entity.word

import com.chad.library.adapter.base.entity.MultiItemEntity

class TranslationItem(@JvmField val itemType: Int, var dataObj: Any) : MultiItemEntity {
    override fun getItemType(): Int = itemType
    companion object {
        const val EN_WORD_TRANSLATION = 1
        const val ZH_WORD_TRANSLATION = 2
        const val WORD_PHRASE = 3

        const val EXAMPLE_SENTENCE = 4
        const val SENTENCE_TRANSLATION = 5
        const val SOURCE_SENTENCE = 6

        const val TRANSLATION_LOADING = 7
        const val RELEVANT_INFO = 8
    }
}
