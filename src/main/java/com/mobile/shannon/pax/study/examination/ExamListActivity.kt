/*
 * Shows a paged list of exams for a single tag and opens a chosen exam in the screen that matches
 * its kind. The screen is started with tag, title and type extras. queryContent or searchSamples
 * asks StudyController for a page, and each result callback advances pageIndex and passes the page
 * to onSamplesLoaded. That method builds the adapter on the first page and appends to it after
 * that. The nested listener classes change sortOrder, tagCount or the adapter's items and then
 * refresh or redraw the list, and EventBus events do the same.
 */
package com.mobile.shannon.pax.study.examination

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.discover.sample.SamplesActivity
import com.mobile.shannon.pax.discover.sample.SamplesActivityListAdapter
import com.mobile.shannon.pax.entity.event.ExamMarkCompletedEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.study.StudyRecord
import com.mobile.shannon.pax.media.audioplay.ListeningResourcePlayActivity
import com.mobile.shannon.pax.study.examination.cloze.BankedClozeActivity
import com.mobile.shannon.pax.study.examination.cloze.ClozeActivity
import com.mobile.shannon.pax.study.examination.cloze.GrammarClozeActivity
import com.mobile.shannon.pax.study.examination.listening.ListeningActivity
import com.mobile.shannon.pax.study.examination.multiplechoice.MultipleChoiceActivity
import com.mobile.shannon.pax.study.examination.passagecorrect.PassageCorrectionActivity
import com.mobile.shannon.pax.study.examination.readingcomprehension.ReadingComprehensionActivity
import com.mobile.shannon.pax.study.examination.translate.TranslateExamActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setVisible
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamListActivity : SamplesActivity() {

    companion object {
        /**
         * Does nothing when there is no activity or the tag is blank. The extra keys written here
         * are the same keys that the lazy tagExtra, titleExtra and typeExtra read, so both places
         * must change together.
         */
        fun startExamList(activity: FragmentActivity?, tag: String?, title: String?, type: String?) {
            if (activity == null || tag.isNullOrBlank()) {
                return
            }
            val intent = Intent(activity, ExamListActivity::class.java)
            intent.putExtra("tag", tag)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }

        /**
         * @param callback A callback that will be called after the exam is opened.
         */
        fun openExam(context: Context?, examInfo: ExamInfo?, isMistakeMode: Boolean = false, mistakes: List<Int>? = null, callback: (() -> Unit)? = null) {
            // A blank tag is rejected here because no route below could match it.
            if (context == null || examInfo == null || examInfo.tag.isNullOrBlank()) {
                return
            }
            // A locked exam shows the membership dialog instead of opening, and callback is not
            // invoked on this path.
            if (!examInfo.canAccess()) {
                DialogUtil.showMembershipUpgradeDialog(context, context.getString(R.string.exam_lock_membership_hint), examInfoBundle = examInfo.source())
                return
            }
                val tag = examInfo.tag
                val id = examInfo.id()
                // Stores the exam's tag under its id, but only when both are non-blank.
                if (!tag.isNullOrBlank() && !id.isNullOrBlank()) {
                    // Switch to the user preferences file before saving the exam's tag under its id
                    if (SharedPrefsManager.prefsName != "pax_user") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.prefsName = "pax_user"
                    }
                    // The preferences switch above is never undone, so SharedPrefsManager still
                    // points at pax_user after openExam returns.
                    SharedPrefsManager.putAndApply(id, tag)
                }
            // The branches test substrings in a fixed order and the first match wins. For example,
            // a tag containing both "reading" and "choice" opens ReadingComprehensionActivity. A
            // tag that matches none of them starts nothing.
            if (examInfo.tag?.contains("reading") == true) {
                val intent = Intent(context, ReadingComprehensionActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                // The mistakes extra is attached only for a non-empty list. It is copied into an
                // ArrayList because putIntegerArrayListExtra accepts only an ArrayList.
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("cloze") == true) {
                val intent = Intent(context, BankedClozeActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("wanxing") == true) {
                val intent = Intent(context, ClozeActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("grammarCompletion") == true) {
                val intent = Intent(context, GrammarClozeActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("correct") == true) {
                val intent = Intent(context, PassageCorrectionActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("choice") == true) {
                val intent = Intent(context, MultipleChoiceActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("listen") == true) {
                val intent = Intent(context, ListeningActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            } else if (examInfo.tag?.contains("audio") == true) {
                // Audio tags go through the launcher rather than an Intent, so isMistakeMode and
                // mistakes are not passed on.
                ListeningResourcePlayActivity.ListeningResourceLauncher.start(context, Audio(examInfo.id, examInfo.playUrl, examInfo.title), examInfo)
            } else if (examInfo.tag?.contains("translate") == true) {
                val intent = Intent(context, TranslateExamActivity::class.java)
                intent.putExtra("exam_info", examInfo)
                intent.putExtra("is_mistake_mode", isMistakeMode)
                mistakes?.takeIf { it.isNotEmpty() }?.let {
                    intent.putIntegerArrayListExtra("mistakes", ArrayList<Int>().apply {
                        addAll(it)
                    })
                }
                context.startActivity(intent)
            }
            // Runs for every exam that passed the access check, even when its tag matched no
            // route.
            callback?.invoke()
        }
    }
    /**
     * Holds the count reported by getExamListByTag. TagChangeListener raises or lowers it, and
     * ResetListener sets it back to zero.
     */
    var tagCount = 0
    /**
     * Lazy, so the intent extra is read on first access rather than at construction.
     */
    private val tagExtra: String? by lazy { intent.getStringExtra("tag") }
    private val titleExtra: String? by lazy { intent.getStringExtra("title") }
    private val typeExtra: String? by lazy { intent.getStringExtra("type") }
    val tag: String?
        get() = tagExtra
    /**
     * Starts from the saved preference. SortTypeSelectListener sets it to "time_desc" or
     * "time_asc", and any other value shows the default label.
     */
    var sortOrder = UserPreferences.examListOrderBy


    override fun getPageName(): String =
        "试题列表页"

    override fun getStudyRecord(): StudyRecord? {
        // The record uses the type extra, the title extra and the tag.
        return StudyRecord("exam", typeExtra, titleExtra, null, tag)
    }

    override fun initViews() {
        super.initViews()
        findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = titleExtra
        findViewById<QuickSandFontTextView>(R.id.mListTypeTv).apply {
            // Maps the current sortOrder to its label, with an unknown value falling back to the
            // default text.
            text = when (sortOrder) {
                "time_desc" -> {
                    getString(R.string.time_desc)
                }

                "time_asc" -> {
                    getString(R.string.time_asc)
                }

                else -> {
                    getString(R.string.default_text)
                }
            }
            // The sort label and the reset button share ExamListClickListener and differ only in
            // the second argument, 0 here and 1 below.
            setOnClickListener(ExamListClickListener(this@ExamListActivity, 0))
        }
        findViewById<ImageView>(R.id.mResetBtn).apply {
            setVisible(true)
            setOnClickListener(ExamListClickListener(this@ExamListActivity, 1))
        }
    }

    override fun queryContent() {
        // While a search is active, every load-more goes through searchSamples, so paging stays on
        // the search query.
        if (isSearching) {
            searchSamples()
        } else {
            launch {
                // Exact, case-sensitive match: only the type "Listening" uses the resource query.
                if (typeExtra == "Listening") {
                    StudyController.examResourceListByType(tag, pageIndex, searchKeyword, sortOrder) {
                        // After a page arrives, pageIndex moves on by one before the page is
                        // shown, so the next load-more asks for the following page.
                        pageIndex++
                        this@ExamListActivity.onSamplesLoaded(it)
                    }
                } else {
                    StudyController.examList(tag, pageIndex, searchKeyword, sortOrder) {
                        pageIndex++
                        this@ExamListActivity.onSamplesLoaded(it)
                    }
                }
            }
        }

        // The tag count is fetched on every call, including each load-more and each search page.
        // It runs apart from the list query and only overwrites tagCount.
        launch {
            StudyController.getExamListByTag(tag) { count ->
                tagCount = count
            }
        }
    }

    override fun searchSamples() {
        // Sets the flag so that later load-more calls, which go through queryContent, keep paging
        // the search.
        isSearching = true

        launch {
            if (typeExtra == "Listening") {
                StudyController.examResourceListByType(tag, pageIndex, searchKeyword, sortOrder) {
                    pageIndex++
                    this@ExamListActivity.onSamplesLoaded(it)
                }
            } else {
                StudyController.examList(tag, pageIndex, searchKeyword, sortOrder) {
                    pageIndex++
                    this@ExamListActivity.onSamplesLoaded(it)
                }
            }
        }
    }

    override fun onSamplesLoaded(samples: List<Sample>) {
        // Stops the pull-to-refresh spinner whether the page is empty or not.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        val samplesListAdapter = listAdapter
        // The first page creates the adapter and later pages append to it. A reset of listAdapter
        // elsewhere therefore leads to a fresh adapter here.
        if (samplesListAdapter != null) {
            samplesListAdapter.data.addAll(samples)
            samplesListAdapter.notifyDataSetChanged()
        } else {
            val adapter = SamplesActivityListAdapter(samples).apply {
                listStyle = listShowType
                // The tag becomes the adapter's recent-sample key, with a null tag turned into an
                // empty key.
                recentSampleKey = tag.orEmpty()
                // Load-more re-enters queryContent, which uses the already advanced pageIndex.
                setOnLoadMoreListener({
                    queryContent()
                }, findViewById(R.id.mContentList))
                // The click and long-click listeners get the activity and the adapter in opposite
                // argument orders.
                setOnItemClickListener(ExamListItemListener(this@ExamListActivity, this))
                setOnItemLongClickListener(ExamListItemListener(this, this@ExamListActivity))
            }
            listAdapter = adapter
            findViewById<RecyclerView>(R.id.mContentList).adapter = listAdapter
        }
        // Every page ends the loading state. An empty page also marks the end, so no further
        // load-more is requested.
        listAdapter!!.loadMoreComplete()
        if (samples.isEmpty()) {
            listAdapter!!.loadMoreEnd(true)
        }
    }

    /**
     * Positions 0 and 1 set the order and save it to UserPreferences. Any other position keeps the
     * current order but still changes the label and refreshes.
     */
    class SortTypeSelectListener(private val activity: ExamListActivity) : (Int, String) -> Unit {
        override fun invoke(position: Int, sortCondition: String) {
            when (position) {
                0 -> {
                    activity.sortOrder = "time_desc"
                    UserPreferences.examListOrderBy = "time_desc"
                }

                1 -> {
                    activity.sortOrder = "time_asc"
                    UserPreferences.examListOrderBy = "time_asc"
                }
            }
            activity.findViewById<QuickSandFontTextView>(R.id.mListTypeTv).text = sortCondition
            activity.refreshSamples()
        }
    }

    /**
     * Starts ExamListSyncCoroutine in the background and clears the local state at once without
     * waiting for it. Every adapter item is cast to ExamInfo and marked not completed.
     */
    class ResetListener(private val activity: ExamListActivity) : () -> Unit {
        override fun invoke() {
            activity.launch {
                ExamListSyncCoroutine(activity)()
            }
            activity.tagCount = 0
            activity.listAdapter?.data?.forEach {
                (it as ExamInfo).isCompleted = false
            }
            activity.listAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A no-op that can be passed where a () -> Unit callback is required.
     */
    object EmptyCallback : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * "add_tag" raises tagCount and "cancel_tag" lowers it. Any other action only redraws the
     * list.
     */
    class TagChangeListener(private val activity: ExamListActivity, private val adapter: SamplesActivityListAdapter) : (String) -> Unit {
        override fun invoke(action: String) {
            when (action) {
                "add_tag" -> activity.tagCount++
                "cancel_tag" -> activity.tagCount--
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * An exam marked completed reloads the list so completion states come from a fresh query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveExamMarkCompletedEvent(event: ExamMarkCompletedEvent) {
        refreshSamples()
    }

    /**
     * A user-info change only redraws the current items without querying again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent) {
        listAdapter?.notifyDataSetChanged()
    }

    /**
     * Redraws the list on every return to the screen, for example after an opened exam closes.
     */
    override fun onResume() {
        super.onResume()
        listAdapter?.notifyDataSetChanged()
    }

}
