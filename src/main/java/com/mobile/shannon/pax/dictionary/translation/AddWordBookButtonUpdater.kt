/*
 * Refreshes the add-to-wordbook button so it shows whether the word's query is already in the word
 * list. It picks the background, icon, label and text colour from that check and then makes the
 * button visible. It is a no-argument function object, so it can be run again after the list
 * changes.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordEntity

class AddWordBookButtonUpdater(
    private val word: WordEntity,
    private val mAddWordBookBtn: View,
    private val mAddWordBookIv: ImageView,
    private val mAddWordBookTv: TextView,
    private val adapter: TranslationAdapter
) : () -> Unit {
    /**
     * The membership check runs on each call, so calling this after an add or delete redraws the
     * button for the new state. A null query is checked as an empty string.
     */
    override fun invoke() {
        if (WordBookController.isInWordList(word.query ?: "")) {
            mAddWordBookBtn.setBackgroundResource(R.drawable.shape_gray_stroke_round_corner1)
            mAddWordBookIv.setImageResource(R.drawable.ic_yes)
            mAddWordBookTv.text = adapter.mContext.getString(R.string.already_added)
            mAddWordBookTv.setTextColor(
                ContextCompat.getColor(
                    adapter.mContext,
                    R.color.gray_bf
                )
            )
        } else {
            mAddWordBookBtn.setBackgroundResource(R.drawable.shape_half_pink_round_corner)
            mAddWordBookIv.setImageResource(R.drawable.ic_plus_black)
            mAddWordBookTv.text = adapter.mContext.getString(R.string.add_to_wordbook)
            mAddWordBookTv.setTextColor(
                ContextCompat.getColor(
                    adapter.mContext,
                    R.color.pitaya_pink
                )
            )
        }
        mAddWordBookBtn.setVisible(true)
    }
}
