/*
 * Handles the two buttons of the word list export screen. Action 0 opens a wheel picker to choose
 * how many words go into each exported image; any other action generates images from the
 * activity's words. Generation stops on an empty list and shows a membership dialog to non-VIP
 * users. If the list fits in one group, the whole list is captured as one image; otherwise it is
 * cut into groups of perLength in activity.pagedWords, and pageIndex, progressDialog and
 * updatePage take over. All state is shared through the activity's perLength, words, pagedWords,
 * pageIndex and progressDialog.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.util.SnapShotUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese

/**
 * Click listener for word list export.
 * Action 0 picks the export group length, any other action generates the images.
 */
class ExportClickListener(
    val activity: WordListExportActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Offers the fixed lengths 10 to 50 with the current perLength preselected, and
                // PerLengthInputCallback receives the choice.
                WordReciteHelper.showHorizontalWheelPicker(
                    activity,
                    activity.getString(R.string.set_word_export_length_title),
                    activity.getString(R.string.set_word_export_length_hint),
                    listOf("10", "20", "30", "40", "50"),
                    activity.perLength.toString(),
                    PerLengthInputCallback(activity)
                )
            }
            else -> {
                // The event is logged before any check, so it is recorded even when the list is
                // empty or the user is not VIP.
                AnalysisTracker.trackEvent(
                    AnalysisCategory.WORD,
                    AnalysisEvent.MY_WORD_BOOK_EXPORT_GENERATE_IMAGE_CLICK,
                    listOf(
                        "分组长度:${activity.perLength}"
                    )
                )
                with(activity.words) {
                    // return@with only leaves the with block, but nothing follows it, so onClick
                    // ends here.
                    if (isNullOrEmpty()) {
                        return@with
                    }
                    if (!UserController.isVip()) {
                        DialogUtil.showMembershipUpgradeDialog(
                            activity,
                            if (isChinese()) {
                                "成为火龙果会员，体验生词本导出图片功能！"
                            } else {
                                "Upgrade to Pitaya member and experience word book exporting function!"
                            },
                            membershipFeatureTitle = "英语背词"
                        )
                        return@with
                    }
                    // For example, 15 words with a perLength of 20 skip paging and capture the
                    // RecyclerView directly into one gallery image.
                    if (size <= activity.perLength) {
                        val bitmap =
                            SnapShotUtil.captureRecyclerView(activity.findViewById<RecyclerView>(R.id.mContentList))
                        val postResult =
                            SnapShotUtil.saveBitmapToGallery(
                                bitmap,
                                "Pitaya-${activity.getString(R.string.word_book)}"
                            )
                        // A code of 0 counts as success; any other code shows the result's own
                        // message.
                        if (postResult.code == 0) {
                            ToastUtil.showToast(
                                activity.getString(R.string.gen_long_pic_finish),
                                false
                            )
                        } else {
                            ToastUtil.showToast(postResult.msg, false)
                        }
                        return@with
                    }
                    var flag = true
                    // Clearing and resetting first keeps a second click from appending to pages
                    // from an earlier export.
                    activity.pagedWords.clear()
                    activity.pageIndex = 0
                    try {
                        var i = 0
                        // With 45 words and a perLength of 20, this yields [0,20), [20,40) and
                        // [40,45), which is three pages, because t is clamped to size.
                        while (i < size) {
                            var t = i + activity.perLength
                            if (t > size) {
                                t = size
                            }
                            activity.pagedWords.add(subList(i, t))
                            i += activity.perLength
                        }
                        // The progress dialog is sized to the page count and set before updatePage
                        // runs.
                        activity.progressDialog =
                            DialogUtil.showProgressDialog(activity, activity.pagedWords.size, null)
                        activity.updatePage()
                    } catch (e: Throwable) {
                        // A throw from chunking, the dialog or updatePage shows the fail toast and
                        // suppresses the finish toast below.
                        flag = false
                        ToastUtil.showToast(activity.getString(R.string.export_fail), false)
                    }
                    if (flag) {
                        // Shown as soon as updatePage returns.
                        ToastUtil.showToast(activity.getString(R.string.gen_long_pic_finish), false)
                    }
                }
            }
        }
    }
}
