/*
 * Builds the writer home page: a logo, a search button and a list of WriterHomeItem rows shown
 * through WriterHomeAdapter. The adapter stays null until initViews runs, so every event handler
 * reaches it through a safe call and does nothing before then. The handlers refresh recent works
 * after account, work-file or recovery changes, update the available word count label and scroll
 * to the top on request. onResume asks for a new word count each time the page resumes.
 */
package com.mobile.shannon.pax.home.writer

import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.MyRecentUpdateEvent
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.fragment_writer_home.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WriterHomeFragment : PaxBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_writer_home

    private var adapter: WriterHomeAdapter? = null

    override fun initData() {
    }

    override fun initViews() {
        // Setup click events.
        mLogoIv.setOnClickListener(WriterClickListener(this, 0))
        // The logo depends on both isChinese() and dark mode, which gives four possible drawables.
        if (isChinese()) {
            mLogoIv.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_writer_logo_zh_white else R.drawable.ic_writer_logo_zh_black)
        } else {
            mLogoIv.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_pitaya_logo_white_en else R.drawable.ic_pitaya_logo_black_en)
        }
        mSearchBtn.setOnClickListener(WriterClickListener(this, 1))
        // Setup main recycler view.
        mListRv.setHasFixedSize(true)
        mListRv.layoutManager = LinearLayoutManager(activity)
        // writerItems is first evaluated here, so the FeatureFlags check runs once per fragment
        // instance.
        adapter = WriterHomeAdapter(writerItems)
        mListRv.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName() = TAG

    /**
     * ThreadMode.MAIN delivers each event on the main thread, so these handlers can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAvailableWordCountResponse(event: AvailableWordCountResponse) {
        val availableWordCount = event.available_count
        adapter?.availableWordsTv?.text = availableWordCount.toChineseFormat()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyRecentUpdateEvent(event: MyRecentUpdateEvent) {
        adapter?.updateMyRecentWorks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        // A null event, or one without an account change, leaves the list as it is.
        if (event?.isAccountChanged == true) {
            // User has changed.
            adapter?.updateMyRecentWorks()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePitayaFileChangedEvent(event: PaxFileChangedEvent) {
        // Either condition alone triggers a refresh: any change to a work file, or a recovery of
        // any file type.
        if (event.bizType == "BIZ_TYPE_WORK" || event.action == "ACTION_FILE_RECOVER") {
            adapter?.updateMyRecentWorks()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        if (!event.tag.isNullOrBlank() && event.tag == "home") {
            mListRv.scrollToPosition(DEFAULT_POSITION)
        }
    }


    override fun onResume() {
        super.onResume()

        // No success callback is passed here, unlike setupAIGC, which writes the count into the
        // label itself.
        launch {
            AlgoApiRepository.requestAvailableWordCount()
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    private val TAG = "WriterHomeFragment"
    private val writerItems: List<WriterHomeItem> by lazy {
        val items = arrayListOf(
            WriterHomeItem(1),
            WriterHomeItem(2),
            WriterHomeItem(3),
            WriterHomeItem(4),
            WriterHomeItem(5)
        ) // Need mutable.
        // With the flag on, item 6 is inserted first, which gives the order 6, 1, 2, 3, 4, 5.
        if (FeatureFlags.isShowChatAi()) {
            items.add(0, WriterHomeItem(6))
        }
        items
    }
}
