package com.mobile.shannon.pax.dictionary

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 使用自定义的查询器加载下一页
 * @property queryAction Function0<Unit>
 * @property kind Int [0: 查询标记的下一页，1：查询回复的下一页，else：查询标记的下一页]
 * @constructor
 */
class LoadMoreQueryListener(private val queryAction: Function0<Unit>, private val kind: Int
) : BaseQuickAdapter.RequestLoadMoreListener {
    /** load next page */
    override fun onLoadMoreRequested() {
        // Every kind, including unknown values, calls the same queryAction, so kind does not
        // change behaviour here.
        when (kind) {
            0 -> queryAction.invoke()
            1 -> queryAction.invoke()
            else -> queryAction.invoke()
        }
    }
}
