/*
 * Handles the clicks of a word group list screen, with the action fixed per instance by one of the
 * companion constants. The setting action builds a bottom sheet with the word book's cover, name,
 * progress, sort mode, group size and translation toggle. It wires each row to a listener that
 * reports back through callbacks built on the activity, loads progress in an IO coroutine, and
 * then shows the sheet. The show-list action applies the current word list directly, or opens the
 * filter dialog when the list holds more than 80 words, the same limit the filter uses.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils.getLocalizedText

class WordGroupListClickListener(val activity: WordGroupListActivity, val action: Int) :
    View.OnClickListener {

    /**
     * These are the action codes passed to the constructor. Any other value falls to the else
     * branch and opens the filter dialog.
     */
    companion object {
        const val ACTION_BACK = 0
        const val ACTION_SETTING = 1
        const val ACTION_SHOW_LIST = 2
    }

    override fun onClick(v: View) {
        when (action) {
            ACTION_BACK -> {
                activity.finish()
            }

            ACTION_SETTING -> {
                // The callbacks wrap the activity so that the dialog's listeners can refresh it
                // after a sort, reset, group size or translation change.
                val wordTableId = activity.tableId
                val onSortChangeCallback = WordGroupListActivity.SortModeChangeHandler(activity)
                val onResetWordCallback =
                    WordGroupListActivity.UpdateUiAndRefreshAction(activity)
                val onChangeGroupSizeCallback = WordGroupListActivity.UpdateUiAndNotifyAction(activity)
                val onChangeWordListAdapterDetailCallback =
                    WordGroupListActivity.NotifyWordListAdaptersAction(activity)

                // Inflate dialog view
                val dialogView = View.inflate(activity, R.layout.dialog_word_recite_setting, null)

                // This empty holder is shared with WordGroupSizeClickListener. The dialog does not
                // exist yet when that listener is built, so the holder is filled only after show,
                // and anything reading element before then gets null.
                val mDialog = Ref.ObjectRef<BottomSheetDialog>()

                // Retrieve views
                val mCurrentSortTv = dialogView.findViewById<TextView>(R.id.mCurrentSortTv)
                val mProgressBar = dialogView.findViewById<ProgressBar>(R.id.mWordBookProgressBar)
                val mProgressTv = dialogView.findViewById<TextView>(R.id.mWordBookProgressTv)
                val mCoverIv = dialogView.findViewById<ImageView>(R.id.mCoverIv)
                val mResetBtn = dialogView.findViewById<View>(R.id.mWordBookResetBtn)
                val mCurrentGroupSize =
                    dialogView.findViewById<TextView>(R.id.mCurrentGroupSizeTv).apply {
                        text = WordListCatalog.myWordGroupSize.toString()
                    }

                // Retrieve word list
                val wordList = WordListFileController.loadWordList(wordTableId, 0)
                // This is null when no catalog entry has this id. In that case the name,
                // description, cover and progress max keep their layout defaults.
                val bookInfo = WordListFileController.wordLists.find { it.id == wordTableId }

                // Initialize views
                val mCoverContainer = dialogView.findViewById<CardView>(R.id.mCoverContainer)
                // Custom word lists get a flat cover, and other lists get a 2 dp elevation
                // converted to pixels.
                if (WordListFileController.isCustomWordListId(wordTableId)) {
                    mCoverContainer.setCardElevation(0f)
                } else {
                    mCoverContainer.setCardElevation(SizeUtils.dp2px(2f).toFloat())
                }
                bookInfo?.let {
                    mProgressBar.max = it.wordCount
                    dialogView.findViewById<TextView>(R.id.mWordBookNameTv).text = it.showName
                    dialogView.findViewById<TextView>(R.id.mWordBookDescTv).text = it.showDesc
                    mCoverIv.setImageResource(it.coverResId)
                }
                // Unknown sort codes are shown as ascending, the same as 0.
                mCurrentSortTv.text =
                    when (FeatureFlags.getWordReciteSort(wordTableId)) {
                        0 -> getLocalizedText("正序", "Ascending")
                        1 -> getLocalizedText("倒序", "Descending")
                        2 -> getLocalizedText("乱序", "Shuffled")
                        else -> getLocalizedText("正序", "Ascending")
                    }

                // Click events
                dialogView.findViewById<View>(R.id.mGroupSortLayout)
                    .setOnClickListener(
                        WordSortClickListener(
                            activity,
                            wordTableId,
                            mCurrentSortTv,
                            onSortChangeCallback
                        )
                    )
                dialogView.findViewById<ViewGroup>(R.id.mGroupSizeChooseLayout).setOnClickListener(
                    WordGroupSizeClickListener(
                        activity,
                        mCurrentGroupSize,
                        wordTableId,
                        onChangeGroupSizeCallback,
                        mDialog
                    )
                )
                dialogView.findViewById<TextView>(R.id.mHideTranslationTv).run {
                    text = if (FeatureFlags.wordListShowTranslation) {
                        getLocalizedText("隐藏释义", "Hide translation")
                    } else {
                        getLocalizedText("显示释义", "Show translation")
                    }
                    setOnClickListener(ImagePreviewClickListener(10, this, onChangeWordListAdapterDetailCallback))
                }

                // Initialize progress and reset button
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    wordReciteSettingCoroutine(
                        wordList,
                        mProgressBar,
                        mProgressTv,
                        activity,
                        bookInfo,
                        mResetBtn,
                        onResetWordCallback
                    )
                }

                // Show dialog
                val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogWithEdit)
                dialog.setContentView(dialogView)
                // Clears the background of the Material bottom-sheet container so the layout's own
                // background shows through.
                dialog.window?.run {
                    findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.run {
                        setBackgroundResource(android.R.color.transparent)
                    }
                }
                BottomSheetUtils.expandSheet(dialog, true)
                dialog.show()

                mDialog.element = dialog
            }

            ACTION_SHOW_LIST -> {
                // Does nothing on tab 1 or when the activity's current word list is empty.
                if (activity.tabIndex != 1 && activity.currentWordList.isNotEmpty()) {
                    if (activity.currentWordList.size > 80) {
                        activity.showFilterDialog()
                    } else {
                        activity.applyFilter(-1, activity.currentWordList)
                    }
                }
            }

            else -> {
                activity.showFilterDialog()
            }
        }
    }
}
