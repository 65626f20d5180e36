/*
 * Recounts how many of a group's words are still unmastered and redraws a start-recite bottom
 * sheet from that count: the title, the description, the highlighted number, and the start
 * button's colour, text and click handler. The count goes into a shared IntRef rather than a
 * local, and the click listener built here receives that same ref, so it reads the value from the
 * latest run. Each call replaces the button's listener, so calling it again after mastery changes
 * keeps the button in step. It returns that button, which fits the () -> Button shape.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.mywork.WordGroupDialogClickListener
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.localized as orEnglish
import kotlin.jvm.internal.Ref

class StartReciteDialogBinder(
    private val notMasteredCount: Ref.IntRef,
    private val words: List<String>,
    private val rootView: View,
    private val activity: Context,
    private val shouldStartRecite: Boolean,
    private val onStartClickCallback: (List<String>) -> Unit,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : () -> Button {

    override fun invoke(): Button {
        // A word is counted when WordBookController reports it unmastered. With an empty word list
        // the count is 0 and the all-mastered texts appear.
        notMasteredCount.element = words.count { WordBookController.isWordUnmastered(it) }
        rootView.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) {
            if (notMasteredCount.element == 0) {
                "全部单词已掌握"
            } else {
                "本组剩余 ${notMasteredCount.element} 个单词待掌握"
            }
        } else if (notMasteredCount.element == 0) {
            "All words mastered!"
        } else {
            "${notMasteredCount.element} words remaining to be mastered"
        }
        rootView.findViewById<TextView>(R.id.mDescTv).text =
            "没有点亮的单词将在复习任务中出现".orEnglish("Words not lighted will appear in the review task.")
        TextHighlighter.highlight(
            rootView.findViewById<TextView>(R.id.mTitleTv),
            arrayOf("${notMasteredCount.element}"),
            styles = arrayListOf("bold_style")
        )
        return rootView.findViewById<Button>(R.id.mStartBtn).apply {
            // A count of zero gives the green background with black text, and any other count
            // gives pink with white text. The label also depends on shouldStartRecite and falls
            // back to the confirm string when it is false.
            if (notMasteredCount.element == 0) {
                background = ContextCompat.getDrawable(activity, R.drawable.shape_round_corner_green_25)
                setTextColor(Color.BLACK)
                text = if (shouldStartRecite) activity.getString(R.string.i_got_it) else activity.getString(R.string.confirm)
            } else {
                background = ContextCompat.getDrawable(activity, R.drawable.shape_round_corner_pink_25)
                setTextColor(Color.WHITE)
                text = if (shouldStartRecite) if (notMasteredCount.element == 0) activity.getString(R.string.start_study) else activity.getString(R.string.continue_study) else activity.getString(R.string.confirm)
            }
            setOnClickListener(
                WordGroupDialogClickListener(
                    shouldStartRecite,
                    notMasteredCount,
                    words,
                    onStartClickCallback,
                    dialogRef
                )
            )
        }
    }

}
