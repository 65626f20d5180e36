/*
 * Asks ReadController for the thought and question counts of a sentence range and, inside the
 * callback, rebuilds the bottom sheet list around those counts. The counts are stored in the third
 * entry of mListData, may switch the shared mark type to "question", and decide whether paging is
 * turned on. A new SentenceMultiFunctionAdapter is built for each response and stored in
 * mMultiListAdapter, so code holding that Ref reaches the current adapter.
 */
package com.mobile.shannon.pax.dictionary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import com.mobile.shannon.pax.entity.read.ReadMarkNumResponse

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.Ref

/**
 * 查询 Read Mark 笔记的功能
 */
suspend fun showSentenceTranslationCoroutine(
    readId: String, readType: String,
    startIndex: Int, endIndex: Int,
    position: Int?,
    mListData: CopyOnWriteArrayList<SentenceMultiItem>,
    mReadMarkType: Ref.ObjectRef<String>,
    mMultipleList: RecyclerView,
    activity: PaxBaseActivity,
    mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>,
    queryReadMark: () -> Unit,
    mDeleteThoughtIv: ImageView,
    mMarkContentTv: TextView,
    mDialog: Ref.ObjectRef<BottomSheetDialog>,
    readMarkPageNo: Ref.IntRef,
    updateUI: () -> Unit
) {
    // The "all" argument and the start/end range select the marks of this sentence; all list setup
    // below runs only once the count response arrives.
    ReadController.queryReadMarkNum(readId, readType, "all", startIndex, endIndex, position) { resp: ReadMarkNumResponse ->
        try {
            // Index 2 is the read-mark entry; a list shorter than three items throws here and the
            // catch below drops it, leaving the list without a new adapter.
            val readMarkTab = mListData[2]
            readMarkTab.data = Pair(resp.thought, resp.question)
            // Example: thought 0, question 3 switches the type to "question"; thought 2, question
            // 0 or thought 0, question 0 leave the current type unchanged.
            if (resp.thought <= 0 && resp.question > 0) {
                mReadMarkType.element = "question"
            }
            mMultipleList.setHasFixedSize(true)
            mMultipleList.layoutManager = LinearLayoutManager(activity)
            val adapter = SentenceMultiFunctionAdapter(mListData)
            // Stored before the tab and mark callbacks are attached, because
            // ReadMarkTypeSelectAction receives this holder and reads the adapter through it.
            mMultiListAdapter.element = adapter
            adapter.apply {
                sourceLabel = readId
                sentenceText = readType
                // Paging through queryReadMark is registered only when at least one thought or
                // question exists; with both counts at 0 no load-more listener is set.
                if (resp.thought > 0 || resp.question > 0) {
                    setOnLoadMoreListener({ queryReadMark() }, mMultipleList)
                }
                setOnItemLongClickListener { _, _, itemPosition ->
                    val item = getItem(itemPosition)
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the long-pressed item's string form to the clipboard and returns true
                    // to mark the long click as handled.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, item?.toString()))
                    true
                }
                onMarkSelected = OwnMarkHintUpdateAction(
                    mDeleteThoughtIv,
                    mMarkContentTv,
                    mDialog,
                    activity
                )
                // Switching tabs goes through the type holder, the page counter and the updateUI
                // callback passed in by the caller.
                onTabSelected = ReadMarkTypeSelectAction(
                    mReadMarkType,
                    readMarkPageNo,
                    mMultiListAdapter,
                    queryReadMark,
                    updateUI
                )
                mMultipleList.adapter = this
            }
        } catch (e: Throwable) {
        }
    }
}
