/*
 * Lists words with a checkbox that reflects and changes each word's mastered state. Binding sets
 * the box from WordBookController without firing a listener, then attaches a
 * WordMasteredCheckedListener for that word. updateWordMastered launches the matching add or
 * remove coroutine on the context's scope.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import com.mobile.shannon.pax.widget.SafeCheckBox
import app.util.getCoroutineScope as getUiScope
import kotlinx.coroutines.launch

/**
 * Adapter of word mastered manage
 */
class WordMasteredManageAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mWordTv, item)
        val checkBox = helper.getView<SafeCheckBox>(R.id.mCheckBox)
        // The state is set before the listener is attached, so rebinding a recycled row cannot
        // trigger a mastery change for the new word.
        checkBox.setCheckedWithoutListener(WordBookController.isMastered(item))
        checkBox.setOnCheckedChangeListener(WordMasteredCheckedListener(this, item))
    }

    /**
     * isAdd true marks the word as mastered and false unmarks it. The event is posted right after
     * launch, without waiting for the coroutine to finish.
     */
    fun updateWordMastered(wordSpell: String, isAdd: Boolean) {
        if (isAdd) {
            mContext.getUiScope().launch { WordMasteredAddCoroutine(wordSpell).run() }
        } else {
            mContext.getUiScope().launch { WordMasteredRemoveCoroutine(wordSpell).run() }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(OnWordCardButtonClickEvent())
    }
}
