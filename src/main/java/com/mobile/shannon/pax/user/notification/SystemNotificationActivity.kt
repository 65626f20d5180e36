package com.mobile.shannon.pax.user.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.android.synthetic.main.activity_system_notification.*
import kotlinx.coroutines.launch

/**
 * The notification centre: entries for likes, replies and new fans, feedback, "mark all read",
 * and the list of system notifications, ten a page.
 */
class SystemNotificationActivity : PaxBaseActivity() {

    var listAdapter: SystemNotificationListAdapter? = null

    /** The next page to load; QueryContentCoroutine advances it. */
    var currentPage = 0

    val mEmptyView: View by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.notification_empty_title)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.notification_empty_description)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_system_notification

    override fun getPageName(): String = "SystemNotificationActivity"

    override fun initViews() {
        // The numbers are the actions of SystemNotificationMenuClickListener.
        arrayOf<View>(mBackBtn, mFeedbackLayout, mNewLikesLayout, mNewCommentsLayout, mNewFansLayout, mReadAllBtn)
            .forEachIndexed { which, view -> view.setOnClickListener(SystemNotificationMenuClickListener(this, which)) }
        mContentList.layoutManager = LinearLayoutManager(this)
        mSwipeRefreshLayout.setOnRefreshListener(SystemNotificationRefreshListener(this))
    }

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        launch { queryContentCoroutine() }
        launch { UserController.checkNewNotification() }
    }

    /** Opening the replies list: the unread state is fetched again. */
    class ReplysNavigationCoroutine {
        suspend fun run() {
            UserController.checkNewNotification()
        }
    }

    /** Opening the likes list: the unread state is fetched again. */
    class LikesNavigationCoroutine {
        suspend fun run() {
            UserController.checkNewNotification()
        }
    }

    /** Opening the new fans list: the unread state is fetched again. */
    class FansNavigationCoroutine {
        suspend fun run() {
            UserController.checkNewNotification()
        }
    }

    /** Marks every notification read on the server (no id means all), then fetches the state. */
    class MarkAllReadCoroutine {
        suspend fun run() {
            UserController.readNotification(null)
            UserController.checkNewNotification()
        }
    }
}
