/*
 * Handles a tap on one option of a word filter group. The option's value is written into the
 * shared holder chosen by the filter's id. The tapped view is then highlighted among its siblings,
 * and the result list is rebuilt. The holders are Ref objects shared with the caller, so the new
 * value reaches it and refreshResultList without anything being returned.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.word.WordFilter
import app.util.CommonUtils
import kotlin.jvm.internal.Ref

/**
 * Set word filter clicked listener.
 */
class WordFilterClickListener(
        private val item: WordFilter,
        private val masteredFilter: Ref.ObjectRef<String>,
        private val filter: String,
        private val addTimeFilter: Ref.ObjectRef<String>,
        private val learnTimeFilter: Ref.ObjectRef<String>,
        private val isOverLimit: Ref.BooleanRef,
        private val numFilter: Ref.ObjectRef<String>,
        private val view: TextView,
        private val refreshResultList: () -> Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        // An id not listed here changes no holder, but the highlight and refresh below still run.
        when (item.id) {
            "mastered" -> masteredFilter.element = filter
            "learn_time" -> learnTimeFilter.element = filter
            "add_time" -> addTimeFilter.element = filter
            "num" -> {
                // Picking "all" on the count filter is refused while over the limit; the return
                // skips the highlight and refresh, so the previous choice stays.
                if (isOverLimit.element && filter == "all") {
                    ToastUtil.showToast(CommonUtils.getLocalizedString("太多啦！请随机挑选一些再开始吧","Too many words! randomly select some before starting."), false)
                    return
                }
                numFilter.element = filter
            }
        }
        (view.parent as ViewGroup).children.forEach {
            // Every child of the parent, including the tapped one, is reset first so only the
            // tapped view ends up highlighted.
            it.setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
        }
        view.setBackgroundResource(R.drawable.shape_yellow_btn_nor)
        // Runs last, after the holder is set, so the list is rebuilt with the new filter value.
        refreshResultList()
    }
}
