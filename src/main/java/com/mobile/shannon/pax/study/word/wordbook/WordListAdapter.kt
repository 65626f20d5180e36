/*
 * Binds each word string into a swipeable list row with a translation line, an audio button, a
 * mastered badge and a select tick. convert draws a row from the word and
 * WordBookController.isMastered, wires its swipe buttons and taps, then launches loadWordLookup
 * with this adapter and the holder, while bindTranslation fills a holder's translation and audio
 * views from a WordEntity. Selection lives in selectMode and selectedWords, which convert reads on
 * every bind, and taps and long presses change selectedWords and report its size to a hosting
 * WordListActivity. The companion functions give outside code a way to reach the private handlers.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import app.ui.view.setVisible
import com.mobile.shannon.base.utils.CoroutineUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.widget.BaseSwipeRecyclerAdapter
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import kotlinx.coroutines.launch
import java.util.LinkedHashSet

class WordListAdapter(list: MutableList<String>) : BaseSwipeRecyclerAdapter<String, BaseViewHolder>(R.layout.item_word_list, list) {

    var selectMode = false
    var filter = "all"
    /**
     * A LinkedHashSet keeps each word once, so a second add of a word is a no-op, and iteration
     * follows the order in which words were picked.
     */
    val selectedWords = LinkedHashSet<String>()

    /**
     * Applied as a color filter to the play icon on every bind, so a new value shows on rows bound
     * after it is set.
     */
    var audioTintColor = Color.parseColor("#eb4b80")

    init {
        openLoadAnimation(4)
        // Rows animate only the first time they appear, not when scrolled back into view.
        isFirstOnly(true)
        setLoadMoreView(PaxLoadMoreView(1))
    }

    /**
     * A long press does nothing outside a WordListActivity. It asks the activity to enter
     * multi-select mode, but this method does not set selectMode itself.
     */
    private fun selectWord(wordString: String) {
        if (mContext is WordListActivity) {
            (mContext as? WordListActivity)?.enterMultiSelectMode()
            selectedWords.add(wordString)
            (mContext as? WordListActivity)?.updateSelectionCount(selectedWords.size) // Update the count of selected words
        }
    }

    /**
     * For example, if "apple" is already ticked, a tap removes it, clears its tick image and
     * reports a count one lower.
     */
    private fun onWordClick(wordString: String, wordSelectedIv: ImageView) {
        if (selectMode) {
            if (selectedWords.contains(wordString)) {
                selectedWords.remove(wordString)
            } else {
                selectedWords.add(wordString)
            }
            // Resource 0 clears the image, which leaves the tick empty for a word that is not
            // selected.
            wordSelectedIv.setImageResource(if (selectedWords.contains(wordString)) R.drawable.ic_selected_fill1 else 0)
            if (mContext is WordListActivity) {
                (mContext as? WordListActivity)?.updateSelectionCount(selectedWords.size)
            }
        } else {
            TranslationDialogs.showWordTranslationDialog(mContext as PaxBaseActivity, wordString, null, null)
        }
    }

    private fun loadWordDetail(wordString: String) {
        CoroutineUtils.getScope(mContext).launch {
            addWord(wordString)
        }
    }

    /**
     * Sets the swipe button's icon and color, launches markWord or unmarkWord depending on
     * mastered, and fades the badge. It then closes every open swipe row and rebinds this
     * position, so convert runs again for the row.
     */
    private fun toggleMastered(mastered: Boolean, wordGroupIv: ImageView, helper: BaseViewHolder, wordString: String) {
        if (mastered) {
            wordGroupIv.setImageResource(R.drawable.ic_yes)
            wordGroupIv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_1))
            (mContext as? PaxBaseActivity)?.launch {
                markWord(wordString)
            }
            helper.getView<ImageView>(R.id.mMasteredIv).fadeOut()
        } else {
            wordGroupIv.setImageResource(R.drawable.ic_close)
            wordGroupIv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_80))
            (mContext as? PaxBaseActivity)?.launch {
                unmarkWord(wordString)
            }
            helper.getView<ImageView>(R.id.mMasteredIv).fadeIn()
        }
        closeAll()
        notifyItemChanged(helper.layoutPosition)
    }

    fun bindTranslation(holder: BaseViewHolder, wordEntity: WordEntity?) {
        // A null entity leaves the row's translation and audio views as they were.
        wordEntity ?: return
        val wordPlayAudioIv = holder.getView<ImageView>(R.id.word_play_audio)
        wordPlayAudioIv.setOnClickListener(WordbookSpeakClickListener(wordEntity, wordPlayAudioIv, 0))

        val translationTv = holder.getView<TextView>(R.id.word_translation)
        translationTv.text = wordEntity.explain()

        val wordListShowTranslation = FeatureFlags.wordListShowTranslation
        // In select mode, or when the preference is off, the slide-in animation is skipped. With
        // the preference on in select mode, the line still shows but without animating.
        if (wordListShowTranslation && !selectMode) {
            translationTv.visibility = View.VISIBLE
            translationTv.animation = AnimationUtils.makeInAnimation(mContext, true)
        } else {
            translationTv.setVisible(wordListShowTranslation)
        }
    }

    override fun getSwipeLayoutId(): Int {
        return R.id.word_swipe_layout
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val wordString = item
        // A null or blank item returns before any view is touched, so a recycled row keeps what it
        // showed for its previous word.
        wordString ?: return

        if (wordString.isBlank()) {
            return
        }

        helper.setText(R.id.word_text, wordString)
        val mastered = WordBookController.isMastered(wordString)

        val swipeLayout = helper.getView<SwipeLayout>(R.id.word_swipe_layout)
        val wordSelectedIv = helper.getView<ImageView>(R.id.mWordSelectedIv)
        swipeLayout.run {
            showMode = SwipeLayout.ShowMode.PullOut
            addDrag(SwipeLayout.DragEdge.Right, findViewById<View>(R.id.word_item_wrapper))
            // Listeners and images are set again on every bind because a recycled row still
            // carries those of the word it showed before.
            bindSwipeLayout(helper.itemView, helper.adapterPosition, this)
            findViewById<View>(R.id.delete).run {
                // The delete button only shows inside a WordListActivity, but its click handler is
                // wired in every host.
                setVisible(mContext is WordListActivity)
                setOnClickListener { loadWordDetail(wordString) }
            }
            wordSelectedIv.run {
                setVisible(selectMode)
                setImageResource(if (selectedWords.contains(wordString)) R.drawable.ic_selected_fill1 else 0)
            }
        }

        helper.getView<ImageView>(R.id.mMasteredIv).setVisible(mastered)
        swipeLayout.findViewById<ImageView>(R.id.master).run {
            if (mastered) {
                setImageResource(R.drawable.ic_close)
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.half_gray_bf))
            } else {
                setImageResource(R.drawable.ic_yes)
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_1))
            }
            // The captured mastered value is the one read in this bind. toggleMastered's rebind
            // makes convert read it again.
            setOnClickListener { toggleMastered(mastered, this, helper, wordString) }
        }

        helper.getView<LinearLayout>(R.id.mWordItem).run {
            setOnClickListener { onWordClick(wordString, wordSelectedIv) }
            setOnLongClickListener {
                selectWord(wordString)
                true
            }
        }

        // load translation
        CoroutineUtils.getScope(mContext).launch {
            loadWordLookup(wordString, this@WordListAdapter, helper)
        }

        helper.getView<ImageView>(R.id.word_play_audio).setColorFilter(audioTintColor)
    }

    companion object {
        /**
         * Forwards to the private toggleMastered, with the adapter passed in explicitly.
         */
        fun onIconClick(mastered: Boolean, wordGroupIv: ImageView, adapter: WordListAdapter, helper: BaseViewHolder, wordString: String) =
            adapter.toggleMastered(mastered, wordGroupIv, helper, wordString)

        fun loadWordDetail(adapter: WordListAdapter, word: String) = adapter.loadWordDetail(word)

        /** A tap on a word: in select mode it is ticked or unticked, otherwise its translation shows. */
        fun selectWord(adapter: WordListAdapter, wordString: String, wordSelectedIv: ImageView) =
            adapter.onWordClick(wordString, wordSelectedIv)
    }
}
