/*
 * Matches the list item of type 4 whose ReadMark has the same markId as the mark currently held in
 * the Ref.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import kotlin.jvm.internal.Ref

class MarkMatchPredicate(private val mMyQuestion: Ref.ObjectRef<ReadMark?>) : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        // Every element must be a SentenceMultiItem, because anything else, including null, makes
        // this cast throw.
        val item = value as SentenceMultiItem
        return item.itemType == 4 && (item.data as? ReadMark)?.markId == mMyQuestion.element?.markId
    }
}
