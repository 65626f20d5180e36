/*
 * Stores a fetched reply list on a read mark as a mutable copy, replacing any earlier list.
 */
package com.mobile.shannon.pax.dictionary.sentence

import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkReply

internal class SetReplyListHandler(private val item: ReadMark) : Function1<List<ReadMarkReply>, Unit> {
    override fun invoke(it: List<ReadMarkReply>) {
        item.replyList = it.toMutableList()
    }
}
