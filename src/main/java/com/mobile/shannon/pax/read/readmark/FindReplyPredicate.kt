/*
 * Matches list rows that are reply items (type 2) wrapping a ReadMarkReply with the same commentId
 * as the given reply; DeleteReplyCallback passes it to removeAll.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.entity.read.ReadMarkReply

class FindReplyPredicate(val item: ReadMarkReply) : (MultiItemWrapper) -> Boolean {

    override fun invoke(multiItem: MultiItemWrapper): Boolean {
        var bingo = false
        // 2: reply item
        if (multiItem.itemType == 2) {
            (multiItem.value as? ReadMarkReply)?.let {
                if (it.commentId == item.commentId) {
                    bingo = true
                }
            }
        }
        return bingo
    }
}
