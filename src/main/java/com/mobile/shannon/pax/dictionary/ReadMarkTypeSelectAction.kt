/*
 * Switches the shown marks between "thought" and "question". On a real change, it stores the new
 * type and rewinds paging in the shared refs. It then resets the adapter's load-more state and
 * runs the caller's query before the UI refresh, so the query sees the new type and page.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import kotlin.jvm.internal.Ref

/**
 * 选择要查看的标记类型并显示
 * @property mReadMarkType Ref.ObjectRef<String> 当前界面的浏览的标记类型
 * @property readMarkPageNo Ref.IntRef 标记查询的页码
 * @property mMultiListAdapter Ref.ObjectRef<SentenceMultiFunctionAdapter?> ：标记适配器
 * @property queryReadMark Function0<Unit> 标记查询器: 用于查询标记
 * @property updateUI Function0<Unit> UI更新器: 用于刷新界面数据
 * @constructor
 */
class ReadMarkTypeSelectAction(
    private val mReadMarkType: Ref.ObjectRef<String>,
    private val readMarkPageNo: Ref.IntRef,
    private val mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>,
    private val queryReadMark: Function0<Unit>,
    private val updateUI: Function0<Unit>,
    ) : Function1<String, Unit> {

    /**
     * 标记类型选择
     * @param s String: 标记类型
     */
    override fun invoke(s: String) {
        // Choosing the type already shown does nothing. Any string other than the two known types
        // is also ignored and leaves the state as it was.
        if (s != mReadMarkType.element) {
            when (s) {
                "thought" -> {
                    mReadMarkType.element = "thought"
                    // Resetting the page to 0 makes the next query start from the first page, not
                    // the old type's last loaded page.
                    readMarkPageNo.element = 0
                    // The call is skipped when no adapter has been set yet.
                    mMultiListAdapter.element?.loadMoreEnd(false)
                    queryReadMark.invoke()
                    updateUI.invoke()
                }
                "question" -> {
                    mReadMarkType.element = "question"
                    readMarkPageNo.element = 0
                    mMultiListAdapter.element?.loadMoreEnd(false)
                    queryReadMark.invoke()
                    updateUI.invoke()
                }
            }
        }
    }
}
