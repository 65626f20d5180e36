/*
 * Shows the user's own page as a vertical list of sections fed to MyAdapter, with header buttons
 * for invite, notifications, the slide menu and settings. initViews wires the header, the list and
 * the pull-to-refresh spinner. After that, EventBus handlers on the main thread refresh single
 * rows or the whole list when user info, vocabulary, the bookshelf, saved files or notifications
 * change. The adapter field stays null until initViews runs, so each handler reaches it only
 * through safe calls. A tap on the notifications area goes through a login check first.
 */
package com.mobile.shannon.pax.user.my

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.mobile.pitaya.appwriter.LoginActivityWriter
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.event.BookFinishReadingEvent
import com.mobile.shannon.pax.entity.event.MyVocabularyInfoUpdateEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.event.RefreshMyWordBookEvent
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.user.MyItem
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.fragment_my.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setVisible as showOrHide

class MyFragment : PaxBaseFragment() {

    private val tag = "MyFragment"
    /**
     * These checks run when the fragment is constructed, before any view exists; initViews calls
     * checkChannel a second time.
     */
    init {
        PaxApplication.getInstance().checkLanguage()
        PaxApplication.getInstance().checkRegion()
        PaxApplication.getInstance().checkChannel()
    }

    /**
     * Rows start in this order, so position 0 is user info and position 1 is membership; the
     * user-info handler below refreshes rows by those fixed positions, while the other handlers
     * look rows up by itemType.
     */
    private val items = arrayListOf(
        MyItem(MyItem.USR_INFO),
        MyItem(MyItem.MEMBERSHIP),
        MyItem(MyItem.SAVED),
        MyItem(MyItem.SERVICE),
        MyItem(MyItem.OTHER)
    )

    /**
     * Public and nullable because it is only created in initViews, after the layout is inflated.
     */
    var adapter: MyAdapter? = null

    override fun getLayoutId() = R.layout.fragment_my

    override fun initViews() {
        PaxApplication.getInstance().checkChannel()
        mInviteIv.setVisible(true)
        mInviteIv.setOnClickListener(MyFragmentClickListener(this, 0))

        // Equal 48dp padding on both sides keeps the centred title clear of the icons on each side
        // of the header.
        mUserNameTitleTv.setPadding(SizeUtils.dp2px(48f), 0, SizeUtils.dp2px(48f), 0)
        // Only this notifications area is guarded by the login check; the invite and settings
        // listeners are attached directly.
        mNotificationLayout1.setOnClickListener {
            checkLoginFirst {
                MyFragmentClickListener(this, 1).onClick(it)
            }
        }
        mMenuIv.setOnClickListener(SlideMenuClickListener(22))
        mSettingIv.setOnClickListener(MyFragmentClickListener(this, 2))

        mUserNameTitleTv.text = UserController.userInfo?.showName

        mContentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }.also {
            adapter = MyAdapter(items)
            it.adapter = adapter
        }

        mContentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The header title appears once row 0 (user info) has scrolled away. For example,
                // a first visible position of 1 shows the title, and scrolling back to 0 hides it.
                val firstVisibleItemPosition: Int = (mContentList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (firstVisibleItemPosition > 0) {
                    mUserNameTitleTv.showOrHide(true)
                } else {
                    mUserNameTitleTv.showOrHide(false)
                }
            }
        })
        // Nothing is reloaded here; the spinner is only hidden again after a second.
        mSwipeRefreshLayout.setOnRefreshListener {
            launch {
                delay(1000L)
                mSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun getPageName(): String = tag

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        // A null event or an unchanged account refreshes only rows 0 and 1. An account change
        // rebinds every row, because any section may depend on the user.
        if (event != null && event.isAccountChanged) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.notifyItemChanged(0)
            adapter?.notifyItemChanged(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        // Both red dots follow the same rule: they are visible if either the exist flag or the
        // support flag is set. Safe calls skip a dot that is not currently available.
        mNotificationRedDot?.run {
            visibility = if (event.exist || event.support) View.VISIBLE else View.GONE
        }
        mNotificationRedDot1?.run {
            visibility = if (event.exist || event.support) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyVocabularyInfoUpdateEvent(event: MyVocabularyInfoUpdateEvent) {
        // The word-book row is found by its type, so its position does not have to be known in
        // advance.
        adapter?.data?.indexOfFirst { item ->
            item.itemType == MyItem.WORD_BOOK
        }?.let { position -> adapter?.notifyItemChanged(position) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyWordListChangeEvent(event: MyWordListChangeEvent) {
        adapter?.data?.indexOfFirst { item ->
            item.itemType == MyItem.WORD_BOOK
        }?.let { i -> adapter?.notifyItemChanged(i) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMyWordBookEvent(event: RefreshMyWordBookEvent) {
        // The row is refreshed inside the callback, so it redraws only after
        // updateMyVocabularyInfo has finished its work.
        launch {
            WordBookController.updateMyVocabularyInfo {
                adapter?.data?.indexOfFirst { item ->
                    item.itemType == MyItem.WORD_BOOK
                }?.let { i -> adapter?.notifyItemChanged(i) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBookFinishReadingEvent(event: BookFinishReadingEvent) {
        val bookId = event.bookId
        // A null or blank id could match no book, so the event is ignored.
        if (bookId.isNullOrBlank()) {
            return
        }
        adapter?.let {
            // Only the nested bookshelf adapter is touched, and only the finished book's entry.
            // When no book matches, indexOfFirst gives -1 and nothing is refreshed.
            val myBookShelfAdapter = it.bookShelfAdapter
            if (myBookShelfAdapter != null) {
                val list = myBookShelfAdapter.data
                val position = list.indexOfFirst { book -> book.id() == bookId }
                if (position >= 0) {
                    myBookShelfAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        val type = event.type

        // Only "create" refreshes anything; every other type is ignored.
        when (type) {
            "create" -> {
                val position: Int = adapter?.data?.indexOfFirst { item ->
                    item.itemType == MyItem.BOOKSHELF
                } ?: -1
                // Only positions above 0 are refreshed, so both -1 (row not found) and a match at
                // position 0 are skipped.
                if (position > 0) {
                    adapter?.notifyItemChanged(position)
                }

                val savedPosition = adapter?.data?.indexOfFirst { item ->
                    item.itemType == MyItem.SAVED
                } ?: -1
                if (savedPosition > 0) {
                    adapter?.notifyItemChanged(savedPosition)
                }
            }
            else -> {}
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePitayaFileChangedEvent(event: PaxFileChangedEvent) {
        // A collection change refreshes the same bookshelf and saved rows as a created read mark,
        // under the same rule that the position must be above 0. Every other bizType is ignored.
        when(event.bizType) {
            "BIZ_TYPE_COLLECTION" -> {
                val position: Int = adapter?.data?.indexOfFirst { item ->
                    item.itemType == MyItem.BOOKSHELF
                } ?: -1
                if (position > 0) {
                    adapter?.notifyItemChanged(position)
                }

                val savedPosition = adapter?.data?.indexOfFirst { item ->
                    item.itemType == MyItem.SAVED
                } ?: -1
                if (savedPosition > 0) {
                    adapter?.notifyItemChanged(savedPosition)
                }
            }
            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        // Only the tag "my" scrolls this list; a null, blank or different tag does nothing.
        if (!event.tag.isNullOrBlank() && event.tag == "my") {
            mContentList.scrollToPosition(0)
        }
    }

    companion object {
        const val defaultIndex: Int = 0

        /** Hides the pull-to-refresh spinner a second later, as the page's own refresh does. */
        suspend fun StopRefreshCoroutine(fragment: MyFragment) {
            delay(1000L)
            fragment.mSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * When the user is not logged in, the login screen opens and the action is dropped; it does
     * not run after a later login.
     */
    private fun checkLoginFirst(action: () -> Unit) {
        if (UserController.isLoggedIn()) {
            action()
        } else {
            startActivity(Intent(activity, LoginActivityWriter::class.java))
        }
    }
}
