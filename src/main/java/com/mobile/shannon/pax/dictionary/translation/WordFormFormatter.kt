/*
 * Formats a word form as its name and value separated by a single space.
 */
package com.mobile.shannon.pax.dictionary.translation

import com.mobile.shannon.pax.entity.dictionary.WordEntity

object WordFormFormatter : (WordEntity.Basic.Wf) -> String {
    override fun invoke(wf: WordEntity.Basic.Wf) = "${wf.wf?.name} ${wf.wf?.value}"
}
