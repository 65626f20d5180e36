/*
 * Lists a read item's marks (thoughts, questions, highlights or bookmarks) in a swipe-to-refresh
 * list, with tabs that show a count for each type. The active type is kept in markType. Tab
 * clicks, pull-to-refresh and event-bus updates change it and then call reloadMarks, which clears
 * the adapter, queries ReadController for that type and refills the shared marks list.
 * refreshRelativeContent fetches the counts first and, on first load, picks the first non-empty
 * tab before reloading. initViews must run before any reload, because the reload and count helpers
 * find views through requireView and use the adapter it creates.
 */
package com.mobile.shannon.pax.read.readmark

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.getAttrColor as getThemeColor
import app.ui.view.removeFromParent
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.event.ReadSlideDrawerEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkNumResponse
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.util.isEnglish
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadMarkFragment : BaseFragment() {

    companion object {

        /**
         * Shows the spinner and empties the adapter at once, so rows from the previous tab never
         * stay on screen. It then queries marks for the markType current at launch. The callback
         * refills the same marks instance and passes it to setNewData. A null marks field becomes
         * an empty list, so the adapter falls back to its empty view.
         */
        fun reloadMarks(fragment: ReadMarkFragment) {
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
            fragment.adapter?.data?.clear()
            fragment.adapter?.notifyDataSetChanged()
            fragment.launch {
                ReadController.queryReadMarks(fragment.readId(), fragment.readType(), markType = fragment.markType) { list ->
                    fragment.marks.clear()
                    fragment.marks.addAll(list.marks.orEmpty())
                    fragment.adapter?.setNewData(fragment.marks)
                    fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                }
            }
        }

        /**
         * Writes each tab's count with an English or Chinese suffix, so question = 3 in English
         * gives "3 questions". The tab whose key equals markType gets mainTextColor and the others
         * get the lighter colour. With "bookmark", none of the three matches, so all stay light.
         */
        fun updateCounts(fragment: ReadMarkFragment, response: ReadMarkNumResponse) {
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mThoughtBtn).apply {
                this.setTextColor(getThemeColor(fragment.requireContext(), if (fragment.markType == "thought") R.attr.mainTextColor else R.attr.mainTextColorLight))
                this.text = "${response.thought}" + if (isEnglish()) " thoughts" else "想法"
            }

            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mQuestionBtn).apply {
                this.setTextColor(getThemeColor(fragment.requireContext(), if (fragment.markType == "question") R.attr.mainTextColor else R.attr.mainTextColorLight))
                this.text = "${response.question}" + if (isEnglish()) " questions" else "问题"
            }

            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mHighlightMarkBtn).apply {
                this.setTextColor(getThemeColor(fragment.requireContext(), if (fragment.markType == "highlight") R.attr.mainTextColor else R.attr.mainTextColorLight))
                this.text = "${response.highlight}" + if (isEnglish()) " marks" else "划线"
            }
        }
    }

    /**
     * The tab key, matched as the exact strings "thought", "question", "highlight" and "bookmark".
     * initViews overwrites it from the "base_type" argument. In "bookmark" mode the tab row is
     * hidden, first-load tab selection is skipped and update events do not replace it.
     */
    var markType = "thought"

    private val readTypeArg by lazy { arguments?.getString("readType") ?: "" }

    private val readIdArg by lazy { arguments?.getString("readId") ?: "" }

    val readTitleArg by lazy { arguments?.getString("readTitle") ?: "" }

    /**
     * Only when this is true does the add-note label become visible; otherwise it is set gone.
     */
    private val showThoughtInputArg by lazy { arguments?.getBoolean("show_thought_input", false) ?: false }

    /**
     * Assigned inside the RecyclerView setup in initViews and null before that, so every ?. call
     * on it is a no-op until the views exist.
     */
    var adapter: ReadMarkListAdapter? = null

    /**
     * Backing list handed to the adapter. reloadMarks clears and refills this one instance rather
     * than replacing it.
     */
    val marks = ArrayList<ReadMark>()

    /**
     * Inflated lazily with no parent. removeFromParent runs before setEmptyView so that a view
     * already attached elsewhere is detached first, since a view can have only one parent.
     */
    private val mEmptyView by lazy {
        View.inflate(activity, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.instance.getString(R.string.no_content_hint)
            findViewById<TextView>(R.id.mDescriptionTv).text = PaxApplication.instance.getString(R.string.no_content_hint_desc)
        }
    }

    override fun getLayoutId() = R.layout.fragment_doc_marks

    override fun initViews() {
        markType = arguments?.getString("base_type") ?: "thought"

        // The VIP badge on the export button is hidden for users who are already VIP.
        requireView().findViewById<ImageView>(R.id.mExportVipIv).setGone(UserController.isVip())

        requireView().findViewById<LinearLayoutCompat>(R.id.mExportLayout).apply {
            // The export row stays visible only in "thought" mode.
            setGone(markType == "bookmark" || markType == "question" || markType == "highlight")
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.mTabLayout).apply {
            setGone(markType == "bookmark")
        }

        // Exporting is for members: the listener offers the upgrade to others.
        requireView().findViewById<CardView>(R.id.mExportBtn).setOnClickListener(ExportTypeClickListener(this, 0))

        requireView().findViewById<QuickSandFontTextView>(R.id.mAddNoteTv).apply {
            if (showThoughtInputArg) {
                this.setVisible(true)
            } else {
                if (markType != "thought" && markType != "bookmark") {
                    this.setGone(true)
                } else {
                    this.setGone(true)
                }
            }

            // Opens the create dialog. Its callback drops blank text and otherwise adds a mark for
            // this read item.
            setOnClickListener {
                this@ReadMarkFragment.showDialog(CreateReadMarkDialog().apply {
                    callback = NonEmptyTextCallback(this@ReadMarkFragment)
                })
            }
        }

        requireView().findViewById<QuickSandFontTextView>(R.id.mThoughtBtn).setOnClickListener {
            markType = "thought"
            reloadMarks(this@ReadMarkFragment)
        }

        requireView().findViewById<QuickSandFontTextView>(R.id.mQuestionBtn).setOnClickListener {
            markType = "question"
            reloadMarks(this@ReadMarkFragment)
        }

        requireView().findViewById<QuickSandFontTextView>(R.id.mHighlightMarkBtn).setOnClickListener {
            markType = "highlight"
            reloadMarks(this@ReadMarkFragment)
        }

        mEmptyView.findViewById<ImageView>(R.id.mIv)?.run {
            setImageResource(
                if (DeviceHelper.isDarkMode()) {
                    R.drawable.ic_empty_work_dark
                } else {
                    R.drawable.ic_empty_work_light
                }
            )
        }

        requireView().findViewById<RecyclerView>(R.id.mMarksList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = ReadMarkListAdapter(ArrayList()).apply {
                defaultReadId = this@ReadMarkFragment.readId()
                defaultReadType = this@ReadMarkFragment.readType()
                defaultTitle = readTitleArg
                this@ReadMarkFragment.adapter = this
                mEmptyView.removeFromParent()
                setEmptyView(mEmptyView)
                // Selects the tapped row's mark by id. An out-of-range position yields null and
                // clears the selection. notifyDataSetChanged redraws every row so the previously
                // selected row updates too.
                setOnItemClickListener { _, _, position ->
                    selectedMarkId = data.getOrNull(position)?.markId
                    notifyDataSetChanged()
                }
                setOnItemLongClickListener(ItemClickDispatcher(17, this, this@ReadMarkFragment))
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).run {
            this.setOnRefreshListener {
                reloadMarks(this@ReadMarkFragment)
            }
        }
    }

    override fun initData() {
        refreshRelativeContent(true)
    }

    /**
     * With firstInit set, tabs are tried in the order thought, question, highlight. For example,
     * counts 0, 2, 5 select "question". If all counts are zero, markType keeps its current value.
     * A reload always follows, whatever the counts.
     */
    fun refreshRelativeContent(firstInit: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        launch {
            ReadController.queryReadMarkNum(readId(), readType()) { response ->
                // On first load, open the first tab that has any marks
                if (firstInit && markType != "bookmark") {
                    if (response.thought > 0) {
                        markType = "thought"
                    } else if (response.question > 0) {
                        markType = "question"
                    } else if (response.highlight > 0) {
                        markType = "highlight"
                    }
                    updateCounts(this@ReadMarkFragment, response)
                }
                reloadMarks(this@ReadMarkFragment)
            }
        }
    }

    /**
     * Sets all three tab labels to the lighter colour, leaving no tab shown as current; the count
     * texts are untouched.
     */
    fun resetTabColors() {
        requireView().findViewById<QuickSandFontTextView>(R.id.mThoughtBtn).setTextColor(getThemeColor(requireContext(), R.attr.mainTextColorLight))
        requireView().findViewById<QuickSandFontTextView>(R.id.mQuestionBtn).setTextColor(getThemeColor(requireContext(), R.attr.mainTextColorLight))
        requireView().findViewById<QuickSandFontTextView>(R.id.mHighlightMarkBtn).setTextColor(getThemeColor(requireContext(), R.attr.mainTextColorLight))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // For "create" and "modify", a non-null id preselects that mark so it is selected once the
        // list reloads.
        when (event.type) {
            "create" -> {
                event.readMarkId?.let {
                    adapter?.selectedMarkId = event.readMarkId
                }
            }
            "delete" -> {
            }
            "modify" -> {
                event.readMarkId?.let {
                    adapter?.selectedMarkId = event.readMarkId
                }
            }
        }

        // In bookmark mode the full first-load path runs again instead of switching type, so
        // markType stays "bookmark".
        if (markType == "bookmark") {
            refreshRelativeContent(true)
            return
        }

        // Switches to the event's mark type. Counts are fetched and written before the reload so
        // the tab colours follow the new type.
        markType = event.readMarkType
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        launch {
            ReadController.queryReadMarkNum(readId(), readType()) { response ->
                updateCounts(this@ReadMarkFragment, response)
                reloadMarks(this@ReadMarkFragment)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadSlideDrawerEvent(event: ReadSlideDrawerEvent) {
        // Closing the drawer clears the selected mark and redraws the list.
        when (event.type) {
            "close" -> {
                adapter?.selectedMarkId = null
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun readId() = readIdArg

    fun readType() = readTypeArg

    /**
     * Used as the create dialog's callback. Blank or whitespace-only text returns without a
     * request; any other text is added through ReadController in the fragment's coroutine scope.
     */
    class NonEmptyTextCallback(private val fragment: ReadMarkFragment) : (String) -> Unit {
        override fun invoke(text: String) {
            if (text.isBlank()) return

            fragment.launch {
                ReadController.addReadMark(fragment.readId(), fragment.readType(), text)
            }
        }
    }

    /**
     * Exports this item's marks. On success it shows a toast and opens the writing page for
     * response.paxID. Because it is a suspend function it must run in a coroutine, and the
     * fragment must still be attached for requireActivity.
     */
    class ExportMarksCoroutine(private val fragment: ReadMarkFragment) {
        suspend fun export() {
            ReadController.exportReadMark(fragment.readId(), fragment.readType()) { response ->
                ToastUtil.show(fragment.getString(R.string.export_success), false)

                WritingWebActivity.UrlBuilder.launchWritingPage(
                    fragment.requireActivity(),
                    response.paxID
                )
            }
        }
    }

    /**
     * Logs an exposure event on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()

        AnalysisTracker.logEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_DOC_MARK_EXPOSE)
    }
}
