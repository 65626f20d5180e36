/*
 * Predicate that selects sentence items whose itemType equals 4.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem

val SENTENCE_STYLE_FILTER = { item: SentenceMultiItem ->
    item.itemType == 4
}
