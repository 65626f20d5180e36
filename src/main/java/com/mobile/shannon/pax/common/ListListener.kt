/*
 * Routes list and refresh callbacks for several screens through one object: the Int kind chooses a
 * branch, and each branch casts target to the one class it expects and calls into it. Load-more
 * and refresh branches ask that screen to fetch data again, while item-click branches fill fields,
 * update adapters, post EventBus jump or highlight events and report analytics. A kind paired with
 * the wrong target type throws ClassCastException only when the callback fires, not when the
 * listener is built. Long click ignores kind and calls target as a function of the position.
 */
package com.mobile.shannon.pax.common

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AIGenerateActivity
import com.mobile.shannon.pax.aigc.generateHistory
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.dictionary.WordConsultHistoryListAdapter
import com.mobile.shannon.pax.dictionary.WordQueryActivity
import com.mobile.shannon.pax.dictionary.WordSearchHistory
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.discover.DiscoverMultiTypeFragment
import com.mobile.shannon.pax.discover.qa.DiscoverQAFragment
import com.mobile.shannon.pax.discover.qa.QAFragment
import com.mobile.shannon.pax.discover.thought.DiscoverThoughtFragment
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ArticleContentSelectEvent
import com.mobile.shannon.pax.entity.event.BookSearchTextEvent
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.SearchBookResult
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.category.CategoryItemAdapter
import com.mobile.shannon.pax.read.category.DirectoryFragment
import com.mobile.shannon.pax.read.category.DocSearchFullTextResultListAdapter
import com.mobile.shannon.pax.read.comment.CommentDetailActivity
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.read.readmark.ReadMarkListAdapter
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.study.examination.mistake.MistakeExamListActivity
import com.mobile.shannon.pax.study.home.WordFragment
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupListActivity
import com.mobile.shannon.pax.user.dailytask.DailyTaskActivity
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Shared callback object: [kind] selects which screen's handler runs, [target] is the object it works on.
 */
@Suppress("UNCHECKED_CAST")
class ListListener(val kind: Int, val target: Any) :
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemLongClickListener {

    override fun onLoadMoreRequested() {
        // Codes not listed, including those meant for the other callbacks, fall to the last branch
        // and cast target to ExamListActivity.
        when (kind) {
            // Sets historyLoading before launching, so load-more calls made while the flag is true
            // do nothing and start no second generateHistory coroutine; this branch never clears
            // the flag.
            8 -> {
                val activity = target as AIGenerateActivity
                if (!activity.historyLoading) {
                    activity.historyLoading = true
                    activity.launch { generateHistory(activity) }
                }
            }
            11 -> {
                (target as DiscoverMultiTypeFragment).loadData()
            }
            12 -> {
                (target as DiscoverQAFragment).loadData()
            }
            13 -> {
                (target as QAFragment).queryQAContent()
            }
            14 -> {
                (target as DiscoverThoughtFragment).loadData()
            }
            19 -> {
                (target as DirectoryFragment).searchBook()
            }
            20 -> {
                (target as CommentDetailActivity).queryContent()
            }
            else -> {
                (target as ExamListActivity).queryContent()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Codes not listed fall to the last branch, which casts target to WordGroupListActivity. Each
        // branch assumes position is a valid index into its list.
        when (kind) {
            // Puts the clicked suggestion in the input with the cursor at its end and saves it
            // through WordSearchHistory before showing the translation dialog. The visible history
            // gains the word at the top only when it is absent: with ["cat", "dog"], clicking
            // "owl" gives ["owl", "cat", "dog"], while clicking "dog" leaves the order unchanged.
            10 -> {
                val activity = target as WordQueryActivity
                val s = adapter.data[position].toString()
                (activity.findCachedViewById(R.id.mWordConsultEt) as PowerfulEditText).setText(s)
                (activity.findCachedViewById(R.id.mWordConsultEt) as PowerfulEditText).setSelection(s.length)
                WordSearchHistory.addHistory(s)
                val adapter1 = (activity.findCachedViewById(R.id.mTalmeNiaList) as RecyclerView).adapter
                // The history list may have no adapter yet; then only the stored history is
                // updated.
                if (adapter1 != null) {
                    val data = (adapter1 as WordConsultHistoryListAdapter).data
                    if (!data.contains(s)) {
                        data.add(0, s)
                    }
                    adapter1.notifyDataSetChanged()
                }
                (activity.findCachedViewById(R.id.mWordConsultEt) as PowerfulEditText).clearFocus()
                KeyboardUtils.hideSoftInput(v)
                TranslationDialogs.showWordTranslationDialog(activity, s, null, null)
                AnalysisTracker.report(AnalysisCategory.TRANSLATE, AnalysisEvent.WORD_DIALOG_INPUT_SUGGESTION_ITEM_CLICK)
            }
            17 -> {
                val adapter1 = target as CategoryItemAdapter
                // A null parts list makes the click do nothing; otherwise the reader is told to
                // jump to the part's start and the adapter marks position as selected, with
                // notifyDataSetChanged redrawing every row so the earlier selection is redrawn
                // too.
                val part = BookReadUserInfoReceiver.currentBook.parts?.get(position)
                if (part != null) {
                    EventBus.getDefault().post(JumpBookPositionEvent(part.partStart))
                    adapter1.selectedPosition = position
                    adapter1.notifyDataSetChanged()
                }
            }
            18 -> {
                val adapter1 = target as DocSearchFullTextResultListAdapter
                // Posts the jump event, then the highlight text event, both taken from the same
                // search result.
                val item = adapter1.data[position] as SearchBookResult
                EventBus.getDefault().post(JumpBookPositionEvent(item.start))
                EventBus.getDefault().post(BookSearchTextEvent(item.highlightString))
                AnalysisTracker.report(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_SEARCH_FULL_TEXT_CLICK)
            }
            22 -> {
                val adapter1 = target as ReadMarkListAdapter
                val mark = adapter1.data[position] as ReadMark
                // A negative startIndex or listPosition leaves that field unused, so a mark may
                // post both events, one, or neither; the click is reported either way.
                if (mark.startIndex >= 0) {
                    EventBus.getDefault().post(JumpBookPositionEvent(mark.startIndex))
                }
                if (mark.listPosition >= 0) {
                    EventBus.getDefault().post(ArticleContentSelectEvent(mark))
                }
                AnalysisTracker.report(AnalysisCategory.READ, AnalysisEvent.READ_MARK_LIST_ITEM_CLICK)
            }
            25 -> {
                val fragment = target as WordFragment
                // requireActivity throws IllegalStateException if the fragment is not attached, so
                // the click then fails instead of opening WordListActivity.
                fragment.requireActivity()
                        .startActivity(
                                Intent(
                                        fragment.requireActivity(),
                                        WordListActivity::class.java
                                )
                        )
                AnalysisTracker.report(AnalysisCategory.STUDY, AnalysisEvent.MY_WORDBOOK_BUTTON_CLICK)
            }
            else -> {
                // Fetches the words of the clicked group and applies the filter with both the
                // position and those words.
                val activity = target as WordGroupListActivity
                val words = activity.getGroupWords(position)
                activity.applyFilter(position, words)
            }
        }
    }

    /**
     * Uses only target and position: kind is ignored, and target must be a function taking one
     * Int. Returning true marks the long press as handled.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int): Boolean {
        (target as Function1<Int, *>).invoke(position)
        return true
    }

    override fun onRefresh() {
        // Codes not listed fall to the last branch and cast target to DailyTaskActivity.
        when (kind) {
            // Passes true to refreshData; the other branches call their screen's reload without
            // arguments.
            15 -> {
                (target as MyWorkFragment).refreshData(true)
            }
            16 -> {
                (target as WorkEditHistoryActivity).initData()
            }
            21 -> {
                // Reloads through ReadMarkFragment's reloadMarks, passing the fragment itself.
                ReadMarkFragment.reloadMarks(target as ReadMarkFragment)
            }
            24 -> {
                (target as MistakeExamListActivity).initData()
            }
            26 -> {
                (target as WordListActivity).refreshContent()
            }
            else -> {
                (target as DailyTaskActivity).initData()
            }
        }
    }
}
