/*
 * Adds a sentence, tagged with its read title, to the collection through PaxDocController, and
 * records the outcome in a shared Boolean box.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlin.jvm.internal.Ref

suspend fun collectSentence(
    activity: PaxBaseActivity,
    sentence: String,
    readTitle: String,
    isCollected: Ref.BooleanRef
) {
    PaxDocController.addToCollection(sentence, readTitle) {
        // Written through the box so that the caller can see the flag.
        isCollected.element = true
        ToastUtil.showToast(activity.getString(R.string.already_in_collection), false)
    }
}
