/*
 * Lists word books so the user can pick one to study. initData shows a loading dialog, fetches the
 * lists in a coroutine, stores them in wordListInfos and builds a new adapter each time. initViews
 * sets up the static views and a filter popup that narrows the shown rows by substring matches on
 * file names. The custom_wordbook_cache intent extra turns on a custom-only mode: it keeps only
 * custom-tagged books, hides the filter and sends taps to custom learning. An update event either
 * closes the screen or reruns initData to reload.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setInvisible
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.CustomWordBookUpdateEvent
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.study.word.wordbook.AddCustomWordbookActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WordBookSelectActivity : PaxBaseActivity() {

    /**
     * Holds the last fetch result, or only its custom-tagged entries in custom mode. It stays null
     * until the first fetch returns, and every filter branch reads from it.
     */
    private var wordListInfos: List<WordListInfo>? = null
    /**
     * Stays null until the fetch callback runs, so a filter picked before then changes nothing.
     */
    private var adapter: WordBookSelectAdapter? = null
    /**
     * The when in initViews matches on these exact labels, so a label with no matching branch
     * falls through to the unfiltered list.
     */
    private val filterOptions = arrayListOf("ALL", "初高中", "四六级", "考研考博", "专四专八", "留学", "专升本", "法学医学", "自定义")
    private val customWordbookCache by lazy { intent.getBooleanExtra("custom_wordbook_cache", false) }

    override fun getPageName() = "单词书选择页"

    override fun getLayoutId(): Int = R.layout.activity_word_tables

    /**
     * The callback replaces the adapter on each call, so a reload shows the full fetched list
     * again whatever filter was picked on the old adapter.
     */
    override fun initData() {
        DialogUtil.showLoading(this)
        launch {
            WordListFileController.fetchCustomWordLists {
                wordListInfos = if (isCustomWordbook()) it.filter { info -> info.tag == "custom" } else it
                DialogUtil.dismissLoading()
                val adapter = WordBookSelectAdapter(wordListInfos ?: listOf())
                // Must be set before the adapter is attached below, because convert reads it each
                // time a row binds.
                adapter.customCacheMode = isCustomWordbook()
                this@WordBookSelectActivity.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val listInfo = adapter.data.getOrNull(position)
                    // Custom mode opens the study guide in the custom word-learning mode;
                    // otherwise the guide opens in its default mode.
                    if (isCustomWordbook()) {
                        listInfo?.let { UniversalStudyGuideActivity.openActivity(this@WordBookSelectActivity, listOf(it), UniversalStudyGuideActivity.STUDY_MODE_WORD_LEARN_CUSTOM) }
                    } else {
                        listInfo?.let { UniversalStudyGuideActivity.openActivity(this@WordBookSelectActivity, listOf(it)) }
                    }
                }
                // Only custom mode opens the editor on a long press. The listener returns true in
                // both modes, so the press counts as handled either way.
                adapter.setOnItemLongClickListener { _, _, position ->
                    if (isCustomWordbook()) {
                        val wordListInfo = adapter.data.getOrNull(position)
                        if (wordListInfo == null) {
                            ToastUtil.toast(getString(R.string.invalid_operation))
                        } else {
                            // The flag is cleared on the shared list item before that item is
                            // handed to the editor.
                            wordListInfo.multiplySelection = false
                            AddCustomWordbookActivity.openActivity(this@WordBookSelectActivity, wordListInfo)
                        }
                    }
                    true
                }
                findViewById<RecyclerView>(R.id.mWordTableList).adapter = adapter
            }
        }
    }

    override fun initViews() {
        if (isCustomWordbook()) {
            findViewById<LinearLayout>(R.id.mFilterLayout).setInvisible(true)
        }

        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener { onBackPressed() }

        findViewById<QuickSandFontTextView>(R.id.mAddCustomWordbookBtn).setOnClickListener { AddCustomWordbookActivity.openActivity(this, null) }

        findViewById<RecyclerView>(R.id.mWordTableList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WordBookSelectActivity)
            val divider = DividerItemDecoration(this@WordBookSelectActivity, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.shape_divider_light_gray)?.let { divider.setDrawable(it) }
            addItemDecoration(divider)
        }

        // The popup's position is ignored and only the picked label selects a branch. Each branch
        // keeps entries whose fileName contains any listed substring. For example, a file named
        // with 专升本 passes only that option, while ALL matches no branch and restores the full
        // list.
        findViewById<LinearLayout>(R.id.mFilterLayout).setOnClickListener {
            showListPopup(it, filterOptions) { position, text ->
                findViewById<QuickSandFontTextView>(R.id.mFilterTv).text = text
                adapter?.setNewData(
                    when (text) {
                        "留学" -> wordListInfos?.filter { info -> listOf("BEC", "GMAT", "GRE", "IELTS", "SAT", "TOEFL", "TOEIC").any { info.fileName.contains(it) } }

                        "考研考博" -> wordListInfos?.filter { info -> listOf("考研", "考博").any { info.fileName.contains(it) } }

                        "专四专八" -> wordListInfos?.filter { info -> listOf("专业四级", "专业八级").any { info.fileName.contains(it) } }

                        "初高中" -> wordListInfos?.filter { info ->
                            listOf("初中", "高中", "高考", "初级词汇", "中等职业", "七年级", "八年级", "九年级").any { info.fileName.contains(it) }
                        }

                        "四六级" -> wordListInfos?.filter { info -> listOf("四级词汇", "六级词汇").any { info.fileName.contains(it) } }

                        "专升本" -> wordListInfos?.filter { info -> info.fileName.contains("专升本") }

                        "法学医学" -> wordListInfos?.filter { info -> listOf("法学", "医学").any { info.fileName.contains(it) } }

                        "自定义" -> wordListInfos?.filter { info -> info.tag == "custom" }

                        else -> wordListInfos
                    }
                )
            }
        }
    }

    private fun isCustomWordbook(): Boolean = customWordbookCache

    /** Drops a list of [options] under [anchor]; a pick hands its position and text to [onSelect]. */
    private fun showListPopup(anchor: View, options: List<String>, onSelect: (Int, String) -> Unit) {
        val popup = ListPopupWindow(this)
        popup.anchorView = anchor
        popup.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, options))
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            onSelect(position, options[position])
        }
        popup.show()
    }

    /**
     * Runs on the main thread. An add action closes this screen, and any other action reloads the
     * lists through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAddCustomWordBookEvent(event: CustomWordBookUpdateEvent) {
        if (event.action == "add") finish()
        else initData()
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.trackPageHit(AnalysisCategory.WORD, AnalysisEvent.WORD_TABLE_ACTIVITY_EXPOSE, isPage = true)
    }
}
