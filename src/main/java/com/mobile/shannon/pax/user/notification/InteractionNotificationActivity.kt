/*
 * Shows one list of interaction notifications, either likes or replies, picked by the "type"
 * intent extra. initViews sets the title from that type, sets up the list with a light-gray
 * divider and hands pull-to-refresh to an InteractionNotificationListener built with this
 * activity. initData turns the refresh spinner on and starts an InteractionQueryContentJob for
 * this activity in a coroutine. The page counter, adapter and empty view are public fields on the
 * activity, starting at zero, null and not yet inflated.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.user.membership.FinishActivityClickListener
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch

class InteractionNotificationActivity : PaxBaseActivity() {
    var pageNumber = 0

    var listAdapter: InteractionNotificationListAdapter? = null

    /**
     * Lazy, so the intent is read on first use in initViews and not while the activity is being
     * built. A missing extra becomes an empty string.
     */
    val intentTypeLazy = lazy { intent.getStringExtra(INTENT_INTERACTION_TYPE).orEmpty() }

    override fun getPageName() = pageTitle

    override fun getLayoutId() = R.layout.activity_interaction_notification

    override fun initViews() {
        findViewById<ImageView>(R.id.mFinishBtn).setOnClickListener(FinishActivityClickListener(this, 1))
        // Only "like" and "reply" get a title, in Chinese or English as isChinese decides. Any
        // other value, including a missing extra, leaves the title blank.
        findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = when (intentTypeLazy.value) {
            "like" -> {
                if (isChinese()) {
                    "收到的点赞"
                } else {
                    "Likes"
                }
            }
            "reply" -> {
                if (isChinese()) {
                    "收到的评论"
                } else {
                    "Comments"
                }
            }
            else -> ""
        }
        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@InteractionNotificationActivity)
            addItemDecoration(DividerItemDecoration(this@InteractionNotificationActivity, DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(this@InteractionNotificationActivity, R.drawable.shape_divider_light_gray)?.let { setDrawable(it) }
            })
        }
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).apply {
            setOnRefreshListener(InteractionNotificationListener(this@InteractionNotificationActivity))
        }
    }

    override fun initData() {
        // The spinner is switched on before the job starts, so the first load shows the same
        // indicator as a pull-to-refresh.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        // Plain launch with no receiver runs the job in the activity's own coroutine scope, off
        // the initData call.
        launch {
            InteractionQueryContentJob(this@InteractionNotificationActivity).run()
        }
    }

    /**
     * Inflated with no parent only on first access, with the notification-specific empty title and
     * description filled in.
     */
    val emptyViewLazy = lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.notification_empty_title)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.notification_empty_description)
        }
    }

    companion object {
        const val INTENT_INTERACTION_TYPE = "type"
    }

    val pageTitle = "消息通知页（点赞、回复）"
}
