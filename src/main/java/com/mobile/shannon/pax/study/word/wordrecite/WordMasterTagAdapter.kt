/*
 * Builds one tag view per word for a flow layout, styled by whether the word is mastered. Each
 * view's text gets a SentenceClickListener. That listener receives a boolean holder created for
 * that view, the card, the text view, the word and the adapter itself. This lets a tap work on the
 * same state and views this method set up.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.sentence.SentenceClickListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import app.util.CommonUtils
import kotlin.jvm.internal.Ref

/**
 * Adapter for word master tags.
 */
class WordMasterTagAdapter(dataSet: List<String>, val context: Context, val tagLayout: TagFlowLayout?) : TagAdapter<String>(dataSet) {

    /**
     * Nullable and null until a caller assigns it.
     */
    var updateCallback: (() -> Unit)? = null

    override fun getView(parent: FlowLayout?, position: Int, word: String?): View {
        // Shared with the click listener, which toggles the mastered state
        val mastered = Ref.BooleanRef()
        // A null word is looked up as an empty string, while the text view below still receives
        // the null itself.
        mastered.element = WordBookController.isMastered(word.orEmpty())
        // attachToRoot is false, so the returned view is unattached and the tag layout only
        // supplies layout params.
        val tagView = LayoutInflater.from(context).inflate(R.layout.item_word_master, tagLayout, false)
        val bgView = tagView.findViewById<CardView>(R.id.mBgView)
        val wordText = tagView.findViewById<TextView>(R.id.mWordText)
        wordText.text = word
        // Mastered words get a solid light green card with black text and no dashed border; others
        // get a transparent card, the theme text color and a dashed outline.
        if (mastered.element) {
            bgView.setCardBackgroundColor(Color.parseColor("#b8ffbf"))
            wordText.setTextColor(Color.BLACK)
            wordText.background = null
        } else {
            bgView.setCardBackgroundColor(Color.TRANSPARENT)
            wordText.setTextColor(CommonUtils.resolveThemeColor(context, R.attr.mainTextColor))
            wordText.background = ContextCompat.getDrawable(context, R.drawable.shape_dash_green_stroke_corner1)
        }
        // The holder passed here is the same one read above, so the listener starts from the state
        // this view was styled with.
        wordText.setOnClickListener(SentenceClickListener(mastered, bgView, wordText, word, this))
        return tagView
    }

    /** Runs after a tap marks a word mastered or not. */
    var onMasteredChange: (() -> Unit)? = null
}
