/*
 * Applies a chosen word group to a WordReciteBaseActivity. It keeps only the group's unmastered
 * words, loads them into the activity, announces the new position and closes the picker dialog. If
 * no word is unmastered, it shows a toast and returns early, which leaves the activity, its
 * position and the dialog unchanged.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.event.OnNextWordGroupClickEvent
import kotlin.jvm.internal.Ref

class SelectWordGroupAction(
    private val words: List<String>,
    private val activity: WordReciteBaseActivity,
    private val thisApply: Pair<Int, List<String>>,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {
        val list = words.filter { WordBookController.isWordUnmastered(it) }
        if (list.isEmpty()) {
            ToastUtil.showToast(activity.getString(R.string.please_select_at_least_one_word), false)
            return
        }
        activity.currentRecitePos = thisApply.first
        activity.words.clear()
        activity.words.addAll(list)
        // initData is called only after the position and the word list both hold the new group.
        activity.initData()
        org.greenrobot.eventbus.EventBus.getDefault().post(OnNextWordGroupClickEvent(activity.currentRecitePos))
        dialog.element?.dismiss()
    }
}
