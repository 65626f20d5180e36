/*
 * Tests whether a type-4 sentence item carries the ReadMark held in mMyThought, compared by
 * markId.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import kotlin.jvm.internal.Ref

class ReadMarkMatchPredicate(
    private val mMyThought: Ref.ObjectRef<ReadMark?>
) : (SentenceMultiItem) -> Boolean {
    override fun invoke(item: SentenceMultiItem): Boolean {
        // If the data isn't a ReadMark and the holder is empty, both sides are null, so the item
        // matches.
        return item.itemType == 4 && (item.data as? ReadMark)?.markId == mMyThought.element?.markId
    }
}
