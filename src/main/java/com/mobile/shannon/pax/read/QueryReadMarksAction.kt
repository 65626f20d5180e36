/*
 * A zero-argument callback that starts one page of the thought-mark query in the scope obtained
 * for the context. It returns the launched Job, so a caller can cancel it or wait for it. Each
 * call builds a new ReadMarkQueryCoroutine with the same page and count refs, mark list and
 * adapter, so consecutive calls fetch consecutive pages.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Kicks off the "read mark" query for the current read. Launches on the
 * [CoroutineUtils] scope and delegates to [ReadMarkQueryCoroutine].
 */
class QueryReadMarksAction(
    private val context: android.content.Context,
    private val pageNo: Ref.IntRef,
    private val readId: String,
    private val readType: String,
    private val startIndex: Int,
    private val endIndex: Int,
    private val thoughtNum: Ref.IntRef,
    private val mThoughtCountTv: TextView,
    private val mReadMarks: CopyOnWriteArrayList<ReadMark>,
    private val mListAdapter: OpenThoughtListAdapter,
) : () -> Job {
    override fun invoke(): Job {
        // Nothing is awaited here: invoke returns at once, and the query result is applied later
        // inside the coroutine.
        return CoroutineUtils.getScope(context).launch {
            ReadMarkQueryCoroutine(
                pageNo = pageNo,
                readId = readId,
                readType = readType,
                startIndex = startIndex,
                endIndex = endIndex,
                thoughtNum = thoughtNum,
                mThoughtCountTv = mThoughtCountTv,
                context = context,
                mReadMarks = mReadMarks,
                mListAdapter = mListAdapter,
            ).query()
        }
    }
}
