/*
 * Loads the read marks for a sentence range one page at a time and feeds them into a shared list
 * shown by a multi-type adapter. The page counter, the mark type and the adapter live in Ref
 * holders owned by the caller, so repeated calls continue paging from where the last one stopped.
 * Each call advances the counter only when marks come back.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

internal class ReadMarkQueryLauncher (
    private val readId: String?,
    private val readType: String?,
    private val activity: PaxBaseActivity,
    private val mReadMarkType: Ref.ObjectRef<String>,
    private val readMarkPageNo: Ref.IntRef,
    private val startIndex: Int,
    private val endIndex: Int,
    private val position: Int?,
    private val mListData: CopyOnWriteArrayList<SentenceMultiItem>,
    private val mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>
) {
    fun call() {

        // Reading ids that are null or blank, and the exam and english_listen read types, never
        // query marks.
        if (readId.isNullOrBlank() || readType == "exam" || readType == "english_listen") {
        } else {
            activity.launch {
                // Loads one page of 10 read marks per request
                ReadController.queryReadMarks(readId, readType, "all", startIndex, endIndex, position, null, readMarkPageNo.element * 10, 10, mReadMarkType.element) { readMarksResponse ->
                    if (!readMarksResponse.marks.isNullOrEmpty()) {
                        // Only the first page clears the old entries matching
                        // SENTENCE_STYLE_FILTER, so later pages append without wiping earlier
                        // results.
                        if (readMarkPageNo.element == 0) mListData.removeAll(SENTENCE_STYLE_FILTER)
                        // The counter moves on before appending, so the next call asks for the
                        // following offset; for example, page 2 requests offset 20.
                        readMarkPageNo.element++
                        readMarksResponse.marks.forEach { readMark ->
                            mListData += SentenceMultiItem(4, readMark)
                        }
                        // When the adapter holder is null, the list is still changed but no
                        // refresh or load-more update happens.
                        mMultiListAdapter.element?.apply {
                            notifyDataSetChanged()
                            loadMoreComplete()
                            // A short page such as 7 marks means there are no more, so load-more
                            // is ended.
                            if (readMarksResponse.marks.size < 10) {
                                loadMoreEnd(true)
                            }
                        }
                    } else {
                        // An empty first page still removes the stale entries so the list shows
                        // none.
                        if (readMarkPageNo.element == 0) {
                            mListData.removeAll(SENTENCE_STYLE_FILTER)
                            mMultiListAdapter.element?.notifyDataSetChanged()
                        }
                        mMultiListAdapter.element?.loadMoreEnd(true)
                    }
                }
            }
        }
    }
}
