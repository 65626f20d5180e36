package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.entity.read.ReadMark

class ReplyListCallback(private val item: ReadMark) : (MutableList<ReadMarkReply>) -> Unit {
    override fun invoke(replyList: MutableList<ReadMarkReply>) {
        // This replaces any earlier replies on the mark instead of appending to them.
        this.item.replyList = replyList
    }
}
