/*
 * Drives the toolbar, search bar and filter sheet of the books screen, with one listener class
 * whose behaviour is fixed by the integer passed in at construction. Actions 0 to 3 change the
 * activity's state or views directly. Action 4 builds a bottom sheet of four button groups
 * (difficulty, length, language, audio). Each group's buttons share a Ref holding a
 * highlight-refresh lambda. The Ref is created before the buttons, filled in after them, then
 * invoked once so the sheet opens showing the current selection. Actions 5 to 7 open a sort
 * chooser or explanatory dialogs, and any action number above 5 other than 6 shows the difficulty
 * explanation.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.aigc.DialogDismissClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlin.jvm.internal.Ref
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Several instances are made with different action numbers, including from inside action 4 itself
 * for the hint labels, so each number must stay in step with the call sites that create it.
 */
class BooksActivityClickListener(private val activity: BooksActivity, private val action: Int) : View.OnClickListener {
    /**
     * The clicked view is ignored; only the action chosen at construction decides what happens.
     */
    override fun onClick(v: View?) {

        when (action) {
            0 -> {
                activity.finish()
            }
            // Swaps the title bar for the search bar and clears any earlier text. The field takes
            // focus before the keyboard is requested, so the keyboard attaches to it.
            1 -> {
                (activity.findView(R.id.mTitleContainer) as LinearLayout).fadeOut()
                (activity.findView(R.id.mSearchContainer) as LinearLayout).fadeIn()
                (activity.findView(R.id.mBooksSearchEt) as QuickSandFontEditText).setText("")
                (activity.findView(R.id.mBooksSearchEt) as QuickSandFontEditText).requestFocus()
                KeyboardUtils.showSoftInput(activity.findView(R.id.mBooksSearchEt) as QuickSandFontEditText)
            }
            // Closing the search resets the loading flag and empties the keyword before
            // reloadContent runs, so the reload goes out with no search term. Only then are the
            // bars swapped back and the keyboard hidden.
            2 -> {
                activity.isLoading = false
                activity.searchKeyword = ""
                (activity.findView(R.id.mBooksSearchEt) as QuickSandFontEditText).setText("")
                activity.reloadContent()
                (activity.findView(R.id.mTitleContainer) as LinearLayout).fadeIn()
                (activity.findView(R.id.mSearchContainer) as LinearLayout).fadeOut()
                KeyboardUtils.hideSoftInput(activity.findView(R.id.mBooksSearchEt) as QuickSandFontEditText)
            }
            // Flips between the two show types. Any value other than 0, not just 1, switches back
            // to 0.
            3 -> {
                if (activity.showType == 0) {
                    activity.setShowType(1)
                } else {
                    activity.setShowType(0)
                }
            }
            4 -> {
                // The dialog does not exist yet when the close button's listener is made, so that
                // listener gets this holder. The holder is filled at the end of this branch and
                // read only when the button is clicked.
                val dialogRef = Ref.ObjectRef<Any?>()
                val view = View.inflate(activity, R.layout.dialog_book_filter, null)
                // Close Button
                view.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DialogDismissClickListener(dialogRef, 6))

                // Difficulty
                val updateDifficultyBtnUI = Ref.ObjectRef<() -> Unit>()
                // The tags 0 to 3 equal the difficulty values FilterOptionClickListener writes for
                // options 2 to 5. For example, tapping Standard (option 4) sets difficulty to 2.
                val difficultyBtnList = arrayListOf(
                    view.findViewById<TextView>(R.id.mDifficultyBtn0).apply {
                        tag = 0
                        text = CoroutineUtils.getLocalizedText("全部", "All")
                        setOnClickListener(FilterOptionClickListener(activity, updateDifficultyBtnUI, 2))
                    },
                    view.findViewById<TextView>(R.id.mDifficultyBtn1).apply {
                        tag = 1
                        text = CoroutineUtils.getLocalizedText("低难度", "Easy")
                        setOnClickListener(FilterOptionClickListener(activity, updateDifficultyBtnUI, 3))
                    },
                    view.findViewById<TextView>(R.id.mDifficultyBtn2).apply {
                        tag = 2
                        text = CoroutineUtils.getLocalizedText("中难度", "Standard")
                        setOnClickListener(FilterOptionClickListener(activity, updateDifficultyBtnUI, 4))
                    },
                    view.findViewById<TextView>(R.id.mDifficultyBtn3).apply {
                        tag = 3
                        text = CoroutineUtils.getLocalizedText("高难度", "Hard")
                        setOnClickListener(FilterOptionClickListener(activity, updateDifficultyBtnUI, 5))
                    }
                )
                // Assigned only after all four buttons exist, because the highlighter needs the
                // finished list while each button's listener already holds the empty Ref. Invoking
                // it right away marks the current selection.
                updateDifficultyBtnUI.element = DifficultyButtonsHighlighter(difficultyBtnList, activity)
                updateDifficultyBtnUI.element.invoke()
                // Action 7 is not matched by name in onClick and falls through to the else branch,
                // which shows the difficulty explanation.
                view.findViewById<View>(R.id.mDifficultyHintTv).setOnClickListener(BooksActivityClickListener(activity, 7))

                // Length
                val updateLengthBtnUI = Ref.ObjectRef<() -> Unit>()
                // The tags 0 to 3 equal the length values written by options 6 to 9. For example,
                // Medium is option 8, which sets length to 2.
                val lengthBtnList = arrayListOf(
                    view.findViewById<TextView>(R.id.mLengthBtn0).apply {
                        tag = 0
                        text = CoroutineUtils.getLocalizedText("全部", "All")
                        setOnClickListener(FilterOptionClickListener(activity, updateLengthBtnUI, 6))
                    },
                    view.findViewById<TextView>(R.id.mLengthBtn1).apply {
                        tag = 1
                        text = CoroutineUtils.getLocalizedText("短篇", "Short")
                        setOnClickListener(FilterOptionClickListener(activity, updateLengthBtnUI, 7))
                    },
                    view.findViewById<TextView>(R.id.mLengthBtn2).apply {
                        tag = 2
                        text = CoroutineUtils.getLocalizedText("中篇", "Medium")
                        setOnClickListener(FilterOptionClickListener(activity, updateLengthBtnUI, 8))
                    },
                    view.findViewById<TextView>(R.id.mLengthBtn3).apply {
                        tag = 3
                        text = CoroutineUtils.getLocalizedText("长篇", "Long")
                        setOnClickListener(FilterOptionClickListener(activity, updateLengthBtnUI, 9))
                    }
                )
                updateLengthBtnUI.element = LengthButtonsHighlighter(lengthBtnList, activity)
                updateLengthBtnUI.element.invoke()
                // Action 6 opens the book-length explanation dialog.
                view.findViewById<View>(R.id.mLengthHintTv).setOnClickListener(BooksActivityClickListener(activity, 6))

                // Language
                val updateLanguageBtnUI = Ref.ObjectRef<() -> Unit>()
                // The tags here are language codes rather than numbers. Both handlers receive the
                // difficulty buttons, and the Chinese one also receives the difficulty updater, so
                // a language change can reach the difficulty group.
                val languageBtnList = arrayListOf(
                    view.findViewById<TextView>(R.id.mLanguageBtn0).apply {
                        tag = "en"
                        text = CoroutineUtils.getLocalizedText("英文书", "English")
                        setOnClickListener(TaggedClickListener(activity, difficultyBtnList, updateLanguageBtnUI, 12))
                    },
                    view.findViewById<TextView>(R.id.mLanguageBtn1).apply {
                        tag = "zh"
                        text = CoroutineUtils.getLocalizedText("中文书", "Chinese")
                        setOnClickListener(AigcClickListener(activity, difficultyBtnList, updateDifficultyBtnUI, updateLanguageBtnUI))
                    }
                )
                updateLanguageBtnUI.element = LanguageButtonsHighlighter(languageBtnList, activity)
                updateLanguageBtnUI.element.invoke()

                // Audio
                val updateAudioBtnUI = Ref.ObjectRef<() -> Unit>()
                // The tag "null" is a literal string, the same one option 0 stores in bookType.
                // "audio_book" matches option 1.
                val audioBtnList = arrayListOf(
                    view.findViewById<TextView>(R.id.mAudioBtn0).apply {
                        tag = "null"
                        text = CoroutineUtils.getLocalizedText("全部", "All")
                        setOnClickListener(FilterOptionClickListener(activity, updateAudioBtnUI, 0))
                    },
                    view.findViewById<TextView>(R.id.mAudioBtn1).apply {
                        tag = "audio_book"
                        text = CoroutineUtils.getLocalizedText("有声书", "Audio book")
                        setOnClickListener(FilterOptionClickListener(activity, updateAudioBtnUI, 1))
                    }
                )
                updateAudioBtnUI.element = AudioButtonsHighlighter(audioBtnList, activity)
                updateAudioBtnUI.element.invoke()

                // The sheet is built only after every group is wired and highlighted, so it never
                // appears with stale selections.
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(view)
                // Clears the material sheet container's own background so the inflated layout's
                // background is what shows.
                dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.expandSheet(dialog, true)
                // With the peek height set to the full screen height, the collapsed state also
                // shows the whole sheet.
                dialog.behavior.peekHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                dialog.show()
                // Stored after show(), which is still before any click can reach the close
                // button's listener.
                dialogRef.element = dialog
            }
            // The three labels come from string resources. The chooser is given the sort label
            // currently displayed, so the current choice is matched by its visible text, not by an
            // index.
            5 -> {
                val options = arrayListOf<String>().apply {
                    add(activity.getString(R.string.default_text))
                    add(activity.getString(R.string.difficulty_ascend))
                    add(activity.getString(R.string.difficulty_descend))
                }
                DiscoverHelper.showTypeChooser(
                    activity,
                    typeList = options,
                    currentType = (activity.findView(R.id.mDifficultySortTv) as QuickSandFontTextView).text.toString(),
                    p = BooksActivity.DifficultySortListener(activity)
                )
            }
            // Fixed help text; the word counts in the message describe the Short, Medium and Long
            // length buttons.
            6 -> {
                DialogUtil.showMessageDialog(
                    activity,
                    dialogTitle = CoroutineUtils.getLocalizedText("书籍长度说明", "Book length"),
                    dialogMessage = CoroutineUtils.getLocalizedText(
                        "短篇：短小精悍，不到3万词；\n\n中篇：长度介于3万词到10万词之间；\n\n长篇：超过10万词，适合慢慢阅读。",
                        "Short: Short and concise, less than 30,000 words;\n\n" +
                                "Medium: Between 30,000 to 100,000 words in length;\n\n" +
                                "Long: Over 100,000 words, suitable for slow reading."
                    )
                )
            }
            else -> {
                // Reached for action 7 from the difficulty hint label, and also for any other
                // unmatched number.
                DialogUtil.showMessageDialog(
                    activity,
                    dialogTitle = CoroutineUtils.getLocalizedText("书籍难度分类", "Book difficulty"),
                    dialogMessage = CoroutineUtils.getLocalizedText(
                        "低难度：\n指词汇难度较低、句子较短或篇幅较短的童话故事、寓言等。\n\n" +
                                "中难度：\n单词难度、句子长度和复杂程度也适中的中等难度的英文读物。\n\n" +
                                "高难度：\n难度极高、句式复杂、句长较长的书籍。",
                        "Easy：\nFairy tales, fables, etc. with lower vocabulary difficulty, shorter sentences, or shorter length.\n\n" +
                                "Standard：\nA moderately difficult English reading material with moderate word difficulty, sentence length, and complexity.\n\n" +
                                "Hard：\nBooks with extremely high difficulty, complex sentence structures, and long sentence lengths.",
                    )
                )
            }
        }
    }
}
