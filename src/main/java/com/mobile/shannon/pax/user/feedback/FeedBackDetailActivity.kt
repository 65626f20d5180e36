/*
 * Shows one feedback conversation and lets the user reply with text or images. initViews wires the
 * buttons and the list, and initData fetches the messages, fills FeedBackDetailAdapter and scrolls
 * to the last one. SendMessageCoroutine and ImagesSelectedCallback post to the same id through
 * feedbackIdValue and then call initData again, so each send reloads the whole list.
 */
package com.mobile.shannon.pax.user.feedback

import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.chat.ChatRobotTouchListener
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_feedback_detail.*
import kotlinx.coroutines.launch

/**
 * Feedback detail activity
 */
class FeedBackDetailActivity : PaxBaseActivity() {

    override fun getPageName(): String = "反馈详情页"

    override fun getLayoutId(): Int = R.layout.activity_feedback_detail

    private val feedbackIdExternal: String by lazy {
        intent.getStringExtra("feedback_id_external") ?: "-1"
    }
    private val feedbackTitle: String by lazy { intent.getStringExtra("feedback_title") ?: "" }
    /**
     * The default argument is computed before getIntExtra runs, so feedbackIdExternal.toInt() runs
     * even when "feedback_id" is present. With neither extra the id is -1, and a non-numeric
     * external id makes toInt() throw.
     */
    val feedbackId: Int by lazy { intent.getIntExtra("feedback_id", feedbackIdExternal.toInt()) }

    var adapter: FeedBackDetailAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    override fun initViews() {
        // finish() does not return, so the listeners and list setup below still run for an id of
        // -1.
        if (feedbackIdValue() == -1) {
            finish()
        }
        mBackBtn.setOnClickListener {
            finish()
        }
        mTitleTv.text = feedbackTitle
        // For feedbackId 42 the subtitle is the work_order_id string followed by "42".
        mSubTitleTv.text = getString(R.string.work_order_id) + feedbackIdValue()
        mContentList.setOnTouchListener(ChatRobotTouchListener(5, this)
        )
        mSendBtn.setOnClickListener {
            val message = mContentEt.text.toString()
            launch {
                SendMessageCoroutine(this@FeedBackDetailActivity, message).send()
            }
        }
        mChooseImgBtn.setOnClickListener {
            DialogUtil.openImageSelectGallery(
                activity = this,
                callback = ImagesSelectedCallback(this)
            )
        }
        mContentList.run {
            setHasFixedSize(true)
            // Inside run the receiver is the RecyclerView, so the bare layoutManager sets the
            // list's own manager. also keeps the same instance in the activity field that initData
            // scrolls with.
            layoutManager = LinearLayoutManager(this@FeedBackDetailActivity).also {
                this@FeedBackDetailActivity.layoutManager = it
            }
        }
    }

    fun feedbackIdValue(): Int {
        return feedbackId
    }

    override fun initData() {
        launch {
            UserController.fetchFeedbackDetail(feedbackIdValue()) {
                val list = it.data
                if (adapter == null) {
                    adapter = FeedBackDetailAdapter(list)
                    mContentList.adapter = adapter
                } else {
                    adapter?.data?.run {
                        clear()
                        addAll(list)
                        adapter?.notifyDataSetChanged()
                    }
                }
                adapter?.loadMoreComplete()
                if (list.isEmpty()) {
                    adapter?.loadMoreEnd(true)
                }
                // Move the conversation to its latest message
                launch {
                    // With 5 items this scrolls to position 4. A null adapter gives 1 - 1 = 0, and
                    // a null layoutManager skips the scroll.
                    layoutManager?.scrollToPosition((adapter?.itemCount ?: 1) - 1)
                }
            }
        }
    }
}
