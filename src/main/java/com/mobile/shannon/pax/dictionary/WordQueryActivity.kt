/*
 * Runs the word query screen, where two lists share the space under one text field. While the
 * field holds non-blank text, autocomplete suggestions are fetched and shown instead of the search
 * history. When the field is blank, the history shows again. A tapped history entry fills the
 * field, is re-added to history and opens the translation dialog.
 */
package com.mobile.shannon.pax.dictionary

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.dictionary.AutoCompleteResponse
import kotlinx.android.synthetic.main.activity_word_query.*
import kotlinx.coroutines.launch
import app.ui.view.setGone
import app.ui.view.setVisible
import java.util.concurrent.CopyOnWriteArrayList

class WordQueryActivity : PaxBaseActivity() {

    override fun getPageName(): String = "查词页"

    override fun getLayoutId(): Int {
        return R.layout.activity_word_query
    }

    override fun initData() {
    }

    override fun initViews() {
        // This is the suggestion adapter's backing list. It is refilled in place and never
        // reassigned, so the adapter always sees the same instance.
        val wordSuggestions = ArrayList<String>()
        mCancelBtn.setOnClickListener(WordQueryClickListener(this, 0))

        mWordConsultEt.setOnEditorActionListener(WordQueryEditorActionListener(mWordConsultEt, this))

        // 实时显示候选词
        mWordConsultEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchWord = s.toString()
                if (!searchWord.isBlank()) {
                    launch {
                        // Replies can arrive out of order. The callback drops any reply whose
                        // query no longer matches the field; for example, a reply for "app" that
                        // lands after the field reads "apple" is ignored.
                        WordBookController.fetchWordDetail(s.toString()) { resp ->
                            if (mWordConsultEt.text.toString() != searchWord) return@fetchWordDetail
                            wordSuggestions.clear()
                            wordSuggestions.addAll((resp as AutoCompleteResponse).predictions ?: emptyList())
                            mInputSuggestionList.adapter?.notifyDataSetChanged()
                        }
                    }
                    // The visibility switches at once, so the old suggestions stay on screen until
                    // the new reply replaces them.
                    mInputSuggestionContainer.setVisible(true)
                    mTalmeNiaListContainer.setGone(true)
                } else {
                    mInputSuggestionContainer.setGone(true)
                    mTalmeNiaListContainer.setVisible(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mClearHistoryBtn.setOnClickListener(WordQueryClickListener(this, 1))

        mTalmeNiaList.setHasFixedSize(true)
        mTalmeNiaList.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        getDrawable(R.drawable.shape_divider_light_gray)?.let { decoration.setDrawable(it) }
        mTalmeNiaList.addItemDecoration(decoration)

        // The history is copied into a CopyOnWriteArrayList, so row removals change only the
        // adapter's copy.
        val listAdapter = WordConsultHistoryListAdapter(CopyOnWriteArrayList(WordSearchHistory.getHistory(true)))
        // The entry is looked up by position at click time and re-added to history. Focus and the
        // keyboard are dropped before the translation dialog opens.
        listAdapter.onItemClick = { position ->
            mWordConsultEt.setText(listAdapter.data[position].toString())
            mWordConsultEt.setSelection(listAdapter.data[position].toString().length)
            WordSearchHistory.addHistory(listAdapter.data[position].toString())
            mWordConsultEt.clearFocus()
            KeyboardUtils.hideSoftInput(mTalmeNiaList)
            TranslationDialogs.showWordTranslationDialog(this, listAdapter.data[position].toString(), null, null)

            AnalysisTracker.reportEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.WORD_DIALOG_HISTORY_ITEM_CLICK)
        }
        // Storage is updated first. The same position is then removed from the adapter list and
        // announced, so only that row changes.
        listAdapter.onDeleteClick = { position ->
            WordSearchHistory.removeHistory(listAdapter.data[position])
            listAdapter.data.removeAt(position)
            listAdapter.notifyItemRemoved(position)

            AnalysisTracker.reportEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.WORD_DIALOG_REMOVE_HISTORY_ITEM_CLICK)
        }

        // An empty history starts hidden. The text watcher shows it again whenever the field
        // becomes blank.
        if (listAdapter.data.isEmpty()) {
            mTalmeNiaListContainer.setGone(true)
        } else {
            mTalmeNiaListContainer.setVisible(true)
        }
        mTalmeNiaList.adapter = listAdapter

        mInputSuggestionList.setHasFixedSize(true)
        mInputSuggestionList.layoutManager = LinearLayoutManager(this)
        val suggestionDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        getDrawable(R.drawable.shape_divider_light_gray)?.let { suggestionDecoration.setDrawable(it) }
        mInputSuggestionList.addItemDecoration(suggestionDecoration)
        val inputSuggestionAdapter = WordInputSuggestionListAdapter(wordSuggestions)
        // Setting the text fires the text watcher, which starts a new fetch for the chosen word.
        // The cursor is then moved to the end.
        inputSuggestionAdapter.setOnItemClickListener { _, _, position ->
            val word = wordSuggestions[position]
            mWordConsultEt.setText(word)
            mWordConsultEt.setSelection(word.length)
        }
        mInputSuggestionList.adapter = inputSuggestionAdapter
    }

    override fun finish() {
        super.finish()
        // This replaces the default exit transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
