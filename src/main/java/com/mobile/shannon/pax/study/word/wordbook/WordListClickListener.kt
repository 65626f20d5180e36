/*
 * Routes clicks on the word list screen by an action id fixed at construction, so one class serves
 * many buttons. Ids 0 to 6 close the screen, open the settings sheet, open lookup, start a review,
 * select all, leave multi-select, or confirm deletion; any other id shows the filter dialog. The
 * settings sheet wires child listeners to a dialog holder before the dialog exists. State lives in
 * the activity and UserPreferences.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.dictionary.WordQueryActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.share.DialogActionClickListener
import com.mobile.shannon.pax.study.DismissDialogClickListener
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getString as resolveText
import kotlin.jvm.internal.Ref

class WordListClickListener(
    val activity: WordListActivity,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                activity.finish()
            }

            1 -> {
                //region dialog for settings
                val dialogRef = Ref.ObjectRef<BottomSheetDialog>()

                val dialogView =
                    View.inflate(activity, R.layout.dialog_word_list_setting, null)
                // Each tag is a sort key that WordListSortListener accepts and that is compared
                // with UserPreferences.wordListSort below.
                val newOldBtn = dialogView.findViewById<TextView>(R.id.mNewOldBtn).apply {
                    tag = "time_desc"
                }
                val oldNewBtn = dialogView.findViewById<TextView>(R.id.mOldNewBtn).apply {
                    tag = "time_asc"
                }
                val AZBtn = dialogView.findViewById<TextView>(R.id.mAZBtn).apply {
                    tag = "alphabet_asc"
                }
                val ZABtn = dialogView.findViewById<TextView>(R.id.mZABtn).apply {
                    tag = "alphabet_desc"
                }
                val hideTranslationTv = dialogView.findViewById<TextView>(R.id.mHideTranslationTv)
                val sortFormArr = arrayListOf(newOldBtn, oldNewBtn, AZBtn, ZABtn)
                // Cancel and close both hand the same dialog holder to DismissDialogClickListener.
                dialogView.findViewById<View>(R.id.mCancelBtn)
                    .setOnClickListener(DismissDialogClickListener(dialogRef, 2))
                dialogView.findViewById<View>(R.id.mCloseBtn)
                    .setOnClickListener(DismissDialogClickListener(dialogRef, 3))
                // Action 0 of WordListDialogClickListener enters multi-select mode and action 1
                // opens export; both then dismiss the dialog.
                dialogView.findViewById<TextView>(R.id.mMultiSelectTv)
                    .setOnClickListener(WordListDialogClickListener(activity, dialogRef, 0))
                dialogView.findViewById<TextView>(R.id.mExportTv)
                    .setOnClickListener(WordListDialogClickListener(activity, dialogRef, 1))
                // The label offers the opposite of the current setting: when translations are
                // shown it reads hide, otherwise show.
                val includeTranslation = UserPreferences.wordListShowTranslation
                hideTranslationTv.text = resolveText(
                    if (includeTranslation) R.string.hide_translation else R.string.show_translation,
                    hideTranslationTv
                )
                hideTranslationTv.setOnClickListener(
                    DialogActionClickListener(hideTranslationTv, activity, dialogRef, 2)
                )
                // One sort listener is shared by all four buttons; it saves the key and refreshes
                // the lists only when the key changes.
                val sortListener = WordListSortListener(activity)
                //列表排序
                sortFormArr.forEach {
                    // Only the button whose tag equals the saved sort key is highlighted; if the
                    // saved value matches no tag, none is.
                    if (it.tag == UserPreferences.wordListSort) {
                        it.background = ContextCompat.getDrawable(
                            activity,
                            R.drawable.shape_yellow_btn_nor
                        )
                    }
                    // Each button's listener gets the full button list, the button itself and the
                    // shared sort listener.
                    it.setOnClickListener(
                        AigcClickListener(
                            sortFormArr,
                            it,
                            activity,
                            sortListener,
                            16
                        )
                    )
                }
                // The holder is filled before show(), so every child listener above finds a
                // non-null dialog once a click can reach it.
                dialogRef.element = BottomSheetDialog(activity).apply {
                    setContentView(dialogView)
                    // Clearing the Material sheet container's background lets the layout's own
                    // shape show; the ?. calls skip this when there is no window or view.
                    window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                        ?.setBackgroundResource(android.R.color.transparent)
                    BottomSheetUtils.setupDialog(this, true)
                    show()
                }
                //endregion
            }

            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        WordQueryActivity::class.java
                    )
                )
                // Fade animations replace the default transition, and the click is logged as the
                // dictionary-button event.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                AnalysisTracker.track(
                    AnalysisCategory.WORD,
                    AnalysisEvent.MY_WORD_BOOK_DICTIONARY_BUTTON_CLICK
                )
            }

            3 -> {
                // The word list is read again after leaving multi-select mode
                if (activity.getCurrentWords().isNotEmpty()) {
                    activity.exitMultiSelectMode()
                    // More than 80 words opens the filter dialog instead of review: 81 words goes
                    // to the filter, 80 goes to the review menu.
                    if (activity.getCurrentWords().size > 80) {
                        activity.showFilterDialog()
                    } else {
                        val currentWords = activity.getCurrentWords()
                        // This fresh list is checked again because it may differ from the one
                        // tested above.
                        if (currentWords.isNotEmpty()) {
                            WordReciteHelper.showReviewModeMenu(
                                activity,
                                0,
                                -1,
                                currentWords,
                                false
                            )
                        }
                    }
                }
            }

            4 -> {
                // Selects every non-blank String entry of the current tab's adapter;
                // filterIsInstance drops entries of other types.
                val selectAdapter = activity.listAdapters[activity.currentTab]
                val allData = selectAdapter.data.filterIsInstance<String>()
                // The words are added to the existing selection, so earlier picks stay selected.
                selectAdapter.selectedWords.addAll(allData.filter { it.isNotBlank() })
                selectAdapter.notifyDataSetChanged()
                // The count label and the delete button follow the selection size, so delete is
                // enabled only when at least one word is selected.
                activity.findViewById<QuickSandFontTextView>(R.id.mSelectDescTv).text =
                    activity.formatSelectedCount(selectAdapter.selectedWords.size)
                activity.findViewById<Button>(R.id.mMultiDeleteBtn).isEnabled =
                    selectAdapter.selectedWords.isNotEmpty()
            }

            5 -> activity.exitMultiSelectMode()
            6 -> {
                // Deletion happens only through the confirm dialog, which is given the activity's
                // SelectedWordsAction.
                DialogUtil.showConfirmDialogDefaults(
                    activity,
                    activity.getString(R.string.delete_words),
                    activity.getString(R.string.delete_words_hint),
                    activity.getString(R.string.delete),
                    null,
                    activity.SelectedWordsAction(),
                    48
                )
            }

            else -> {
                // Any other id leaves multi-select mode first and then shows the filter dialog.
                activity.exitMultiSelectMode()
                activity.showFilterDialog()
            }
        }
    }
}
