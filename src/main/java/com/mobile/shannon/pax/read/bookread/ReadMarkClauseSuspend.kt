/*
 * Queries read-mark drawing data for a part's start to end range and caches the result on the
 * part. It then hands any clauses to the text view for rendering.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

suspend fun ReadMarkClauseSuspend(item: BookPart, mContentTv: GetWordTextView) {
    ReadController.queryReadMarkDrawing(item.partStart, item.partEnd,
        BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type()) { readMarkClauseInfo ->
        item.readMarkClauseInfo = readMarkClauseInfo
        val mClauses = readMarkClauseInfo.clauses
        // A null or empty clause list leaves the view's current clauses untouched.
        if (mClauses.isNullOrEmpty().not()) {
            mContentTv.setReadMarkClauses(mClauses)
        }
    }
}
