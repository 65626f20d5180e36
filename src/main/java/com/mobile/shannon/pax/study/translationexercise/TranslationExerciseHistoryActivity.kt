/*
 * Lists the user's translation exercise history, filtered by a difficulty level and a language
 * direction. It reloads on a filter change, a pull-to-refresh, a successful clear, a long-press
 * confirmation and each resume. initData is the single load path: it asks StudyController for
 * records matching level and language, builds the adapter on the first result and swaps the data
 * on later ones. The level and language fields are the state the dialogs write and initData reads,
 * so each is set before initData is called. A separate button exports the history and opens the
 * returned document in the writing page.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.doc.ExportDocResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.android.synthetic.main.activity_translation_exercise_history.*
import kotlinx.coroutines.launch

class TranslationExerciseHistoryActivity : PaxBaseActivity() {

    /**
     * Null until the first history result arrives; initData builds it once and reuses it for every
     * later load.
     */
    var adapter: TranslationExerciseHistoryAdapter? = null

    private val mPageName = "翻译练习记录页"

    /**
     * Level code passed to the fetch: one of "ALL", "MEDIUM", "CET", "NETM" or "DIFFICULT",
     * written only by the level dialog.
     */
    var level = "ALL"

    /**
     * Starts from the feature flag. "en" (the zh2en option below) shows the English sentence and
     * takes the answer in Chinese.
     */
    var language = FeatureFlags.translationExerciseLanguage

    /**
     * Built once on first use, so its texts follow isChinese at that moment; the same view is
     * given to the adapter and then shown or hidden after each load.
     */
    private val emptyView: View by lazy {
        val view = View.inflate(this, R.layout.view_empty, null)
        view.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "练习记录为空" else "No exercise record"
        view.findViewById<TextView>(R.id.mDescriptionTv).text = if (isChinese()) "目前没有练习记录" else "There is not any exercise record."
        view
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * bind layout
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_translation_exercise_history
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * init data
     */
    override fun initData() {
        // Set before the fetch so onResume does not start a second load while this one runs; the
        // callback clears it.
        mSwipeRefreshLayout.isRefreshing = true
        launch {
            StudyController.fetchTranslationExerciseHistory(level, language) { history ->
                mSwipeRefreshLayout.isRefreshing = false
                // Read into a local because a mutable property cannot be smart-cast to non-null.
                val currentAdapter = adapter
                if (currentAdapter == null) {
                    val historyAdapter = TranslationExerciseHistoryAdapter(history)
                    historyAdapter.setEmptyView(emptyView)
                    historyAdapter.setOnItemClickListener(HistoryItemListener(this@TranslationExerciseHistoryActivity))
                    // A long press asks for confirmation, then calls StudyController with the
                    // record's id and language and reloads; returning true marks the long press as
                    // handled.
                    historyAdapter.setOnItemLongClickListener { _, _, position ->
                        val item = historyAdapter.getItem(position)
                        if (item != null) {
                            DialogUtil.showConfirmDialog(this@TranslationExerciseHistoryActivity,
                                message = getString(R.string.del_tip),
                                positiveAction = {
                                    launch {
                                        StudyController.fetchTranslationExerciseTag(item.id, item.language) {}
                                        initData()
                                    }
                                }
                            )
                        }
                        true
                    }
                    adapter = historyAdapter
                    mContentList.adapter = adapter
                } else {
                    // Later loads replace the whole list rather than appending, so records from a
                    // previous filter never mix with new ones.
                    currentAdapter.setNewData(history)
                }
                // Not null here, because the branch above either assigned it or found it already
                // set.
                val loadedAdapter = adapter!!
                loadedAdapter.loadMoreComplete()
                // An empty result also ends load-more with its footer hidden, so a level with no
                // records shows no loading row.
                if (history.isEmpty()) {
                    loadedAdapter.loadMoreEnd(true)
                }
                // Visibility follows the adapter's data after the swap, not the raw result.
                if (loadedAdapter.data.size == 0) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * init views
     */
    override fun initViews() {
        mBackBtn.setOnClickListener {
            finish()
        }

        // The list reloads only when the clear request returns Result.Success; any other result
        // leaves the current list on screen.
        mClearBtn.setOnClickListener {
            DialogUtil.showConfirmDialog(this@TranslationExerciseHistoryActivity, message = "确认要清空所有练习历史？", positiveAction = {
                launch {
                    val response = StudyController.clearTranslationExerciseHistory()
                    if (response is Result.Success) {
                        initData()
                    }
                }
            })
        }

        mGrammarCheckTv.setOnClickListener {
            launch {
                // On success a toast shows, and the writing page opens only if the response
                // carries a paxId, converted to Long; without one, only the toast appears.
                StudyController.fetchTranslationHistory { response: ExportDocResponse ->
                    ToastUtil.showToast(this@TranslationExerciseHistoryActivity.getString(R.string.export_success), false)
                    response.paxId?.let {
                        WritingWebActivity.UrlBuilder.launchWritingPage(
                            this@TranslationExerciseHistoryActivity, it.toLong()
                        )
                    }
                }
            }
        }

        mTagTv.text = TranslationExerciseActivity.getTagLabel(this, level)
        mTagBtn.setOnClickListener {
            // The dialog returns a display label, which is matched against string resources to get
            // the level code. A label matching none updates the text but leaves level unchanged.
            // Example: picking the cet46 label while level is "ALL" sets "CET" and reloads, and
            // picking it again does not reload.
            TranslationExerciseActivity.showLevelDialog(this, level) { value: String ->
                mTagTv.text = value
                if (value == getString(R.string.all)) {
                    if (level != "ALL") {
                        level = "ALL"
                        initData()
                    }
                } else if (value == getString(R.string.middle_high_school)) {
                    if (level != "MEDIUM") {
                        level = "MEDIUM"
                        initData()
                    }
                } else if (value == getString(R.string.cet46)) {
                    if (level != "CET") {
                        level = "CET"
                        initData()
                    }
                } else if (value == getString(R.string.postgraduate)) {
                    if (level != "NETM") {
                        level = "NETM"
                        initData()
                    }
                } else if (value == getString(R.string.long_difficult_sentence)) {
                    if (level != "DIFFICULT") {
                        level = "DIFFICULT"
                        initData()
                    }
                }
            }
        }

        mLanguageTv.text = TranslationExerciseActivity.getLanguageLabel(this, language)
        mLanguageBtn.setOnClickListener {
            // Unlike the level, the language reloads even when the same option is picked again;
            // zh2en maps to "en" and en2zh to "zh".
            TranslationExerciseActivity.showLanguageDialog(this, language) { value: String ->
                mLanguageTv.text = value
                if (value == getString(R.string.zh2en)) {
                    language = "en"
                    initData()
                } else if (value == getString(R.string.en2zh)) {
                    language = "zh"
                    initData()
                }
            }
        }

        mContentList.setHasFixedSize(true)
        mContentList.layoutManager = LinearLayoutManager(this)

        // Pull-to-refresh reloads with the current level and language.
        mSwipeRefreshLayout.setOnRefreshListener { initData() }
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * page name
     */
    override fun getPageName(): String {
        return mPageName
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * onResume
     */
    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, except while a fetch is still in flight.
        if (mSwipeRefreshLayout.isRefreshing.not()) {
            initData()
        }
    }
}
