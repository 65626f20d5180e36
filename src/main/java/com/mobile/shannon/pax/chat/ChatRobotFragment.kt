/*
 * A chat screen that loads a tutor's chat history into a list and lets the user send questions,
 * either typed or picked from preset commands shown in a banner or an expandable panel. initViews
 * creates the adapter and layout manager that later calls need, so it must run before
 * postQuestion. The fragment and its adapter share the messages list. postQuestion appends the
 * user's message, then after 500 ms a loading placeholder, and sends the request. Its callbacks
 * hand that placeholder to replaceLoadingWithResponse or replaceLoadingWithError.
 */
package com.mobile.shannon.pax.chat

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.controllers.DeviceHelper as ThemeController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.algo.ChatResponse
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.widget.SmoothSlowScrollLinearLayoutManager
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.fragment_chat_robot.*
import kotlinx.android.synthetic.main.item_fast_command.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.CommonUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The tutor's chatId keys both the history request in initData and every reply request in
 * postQuestion.
 */
class ChatRobotFragment(val tutor: ChatTutor) : PaxBaseFragment() {

    companion object {
        /**
         * Initial value of chatType, which initData passes to chatRecords.
         */
        const val DEFAULT_MODE = 0
    }

    private val fragmentTag = "Chat聊天Fragment"

    var layoutManager: SmoothSlowScrollLinearLayoutManager? = null
    var adapter: ChatRobotAdapter? = null
    var chatType = DEFAULT_MODE

    /**
     * Set true when a history or reply request starts, and cleared in both the success and error
     * callbacks.
     */
    var isLoading = false

    /**
     * One list drives the banner, the fast-command cards and the "+N" label; with these five
     * commands the label reads "+4".
     */
    private val commandList = arrayListOf("用我最近背过的生词，来跟我聊天吧！",
            "考考我生词本中的词，看我能不能答对吧！", "从生词本中挑3个词，编个一句话的精彩小故事吧！",
            "请把输入的英文句子的意思和语法细节告诉我！", "让我接下来输入的英文句子变得更地道一些吧！")

    /**
     * Passed to ChatRobotAdapter, so items the adapter adds are the ones postQuestion scans for
     * is_loading. Copy-on-write means a scan works on a snapshot and does not throw if the list
     * grows during it.
     */
    val messages = CopyOnWriteArrayList<ChatRobotMessage>()

    /**
     * Null when the fragment has no arguments or no "init_question" entry.
     */
    val initQuestion: String? by lazy { arguments?.getString("init_question") }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_robot
    }

    override fun initViews() {
        mSwipeRefreshLayout.isEnabled = false
        PaxApplication.getInstance().isPad()
        mLoadingProgressIv.setIndicatorColor(Color.parseColor("#F8E181"))
        mListRv.apply {
            addOnLayoutChangeListener(ScrollToBottomOnLayoutChangeListener(this@ChatRobotFragment))
            setOnTouchListener(ChatRobotTouchListener(0, this))
            setHasFixedSize(true)
            // Kept in a field so postQuestion can drive smooth scrolling after adding messages.
            layoutManager = SmoothSlowScrollLinearLayoutManager(requireActivity()).also {
                this@ChatRobotFragment.layoutManager = it
            }
            adapter = ChatRobotAdapter(messages).also {
                it.fragment = this@ChatRobotFragment
                this@ChatRobotFragment.adapter = it
            }
        }
        mCommandTextBanner.run {
            setDatas(commandList)
            a()
            setItemOnClickListener { data, _ ->
                postQuestion(data)
            }
        }
        // Consumes clicks on the command area
        mCommandLayout.setOnClickListener { }
        mCommandContainer.run {
            setOnTouchListener(ChatRobotTouchListener(1, this@ChatRobotFragment))
            // Deferred until after layout, because mFastCommandLayout has no measured height
            // before then and the offset would be 0.
            post {
                // Keep the fast command list out of sight until it is expanded
                translationY = mFastCommandLayout.height.toFloat()
            }
        }
        mCommandNumTv.run {
            text = "+${commandList.size - 1}"
            setOnClickListener {
                mCommandBannerLayout.setVisible(false)
                mCommandLayout.setVisible(true)
            }
        }
        mExpandIv.setOnClickListener {
            // Slides the container from its current offset back to 0. Visibility flips at the
            // start, so the panel is shown while it slides in.
            ObjectAnimator.ofFloat(mCommandContainer, "translationY", mCommandContainer.translationY, 0f).apply {
                duration = 300
                doOnStart {
                    mFastCommandLayout.setVisible(true)
                    mExpandIv.setGone(true)
                    mCollapseIv.setVisible(true)
                }
                start()
            }
        }
        mCollapseIv.setOnClickListener {
            // Slides back by the panel's height. Visibility flips only at the end, so the panel
            // stays on screen until the slide finishes.
            ObjectAnimator.ofFloat(mCommandContainer, "translationY", mCommandContainer.translationY,
                    mFastCommandLayout.height.toFloat()).apply {
                duration = 300
                doOnEnd {
                    mFastCommandLayout.setGone(true)
                    mCollapseIv.setGone(true)
                    mExpandIv.setVisible(true)
                }
                start()
            }
        }
        mSendBtn.setOnClickListener {
            postQuestion(mSendEt.text?.toString())
        }
        commandList.forEach { command ->
            val card = View.inflate(requireActivity(), R.layout.item_fast_command, null)
            mFastCommandLayout.addView(card)
            card.mTv.run {
                setTextColor(if (ThemeController.isDarkMode()) {
                    CommonUtils.getAttrColor(requireActivity(), R.attr.mainTextColor)
                } else {
                    Color.parseColor("#1B5334")
                })
                text = command
            }
            card.mCommandView.run {
                setCardBackgroundColor(if (ThemeController.isDarkMode()) {
                    Color.parseColor("#383838")
                } else {
                    Color.parseColor("#EAFBF2")
                })
                setOnClickListener {
                    postQuestion(command)
                }
            }
        }
        PaxApplication.getInstance().isPad()
        // The banner ends hidden whatever the earlier setup did with it.
        mCommandBannerLayout.setVisible(false)
    }

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        isLoading = true
        // The success callback clears the refresh state and then adds the records on the main
        // dispatcher. The failure callback only clears the refresh state.
        launch {
            AlgoApiRepository.chatRecords(chatType, tutor.chatId, { chatRecords ->
                isLoading = false
                mSwipeRefreshLayout.isRefreshing = false
                launch(Dispatchers.Main) {
                    initDataAddMessagesCoroutine(chatRecords)
                }
            }, {
                isLoading = false
                mSwipeRefreshLayout.isRefreshing = false
            })
        }
    }

    override fun getPageName(): String {
        return fragmentTag
    }

    /**
     * 1、 UI-隐藏发送按钮=》显示loading
     * 2、 UI-问题加入列表，停0.5s后加入loading占位
     * 3、 逻辑-发送-》请求数据
     * 4、 UI-请求返回数据-》loading停止=》显示发送按钮
     */
    fun postQuestion(question: String?) {
        // Null or blank input is ignored. A detached fragment is ignored too, since the steps
        // below touch its views.
        if (question.isNullOrBlank())
            return
        if (!isAdded) {
            return
        }
        // The send button stays hidden behind the spinner until a reply or an error arrives.
        mSendBtn.setGone(true)
        mLoadingProgressIv.run {
            this.setVisible(true)
            show()
        }
        // With no adapter yet, no messages are added, but the request below is still sent.
        adapter?.let { ad ->
            launch(Dispatchers.Main) {
                // The user's own message carries the user id and a timestamp in seconds. The later
                // message, with both trailing flags true, is the loading placeholder.
                ad.addData(ChatRobotMessage(0, UserController.getUserId(), 0L, question,
                        System.currentTimeMillis() / 1000, false))
                layoutManager?.smoothScrollToPosition(mListRv, null, Int.MAX_VALUE)
                // This pause is why a fast reply may arrive before the placeholder exists.
                delay(500)
                ad.addData(ChatRobotMessage(0, 0L, 0L, null, System.currentTimeMillis() / 1000,
                        true, true))
                layoutManager?.smoothScrollToPosition(mListRv, null, Int.MAX_VALUE)
            }
        }
        isLoading = true
        // Clearing the field is fine here because the text is already held in question.
        mSendEt.setText("")
        launch {
            AlgoApiRepository.requestChatReply(question, tutor.chatId, { chatCard ->
                if (!isAdded) {
                    return@requestChatReply
                }
                isLoading = false
                mSendBtn.setVisible(true)
                mLoadingProgressIv.run {
                    setGone(true)
                    hide()
                }
                // Captured before the placeholder is replaced, then passed along with the reply.
                val canScrollDown = mListRv.canScrollVertically(1)
                val func = { replaceLoadingWithResponse(canScrollDown, chatCard as ChatResponse) }
                // The placeholder is searched for by is_loading. With an empty history the user
                // message sits at 0 and the placeholder at 1, so 1 > 0 and the swap happens at
                // once. At -1 the placeholder is not added yet, so the swap waits 500 ms.
                if (messages.indexOfFirst { it.is_loading } > 0) {
                    func()
                } else {
                    launch(Dispatchers.Main) {
                        // Wait until the loading placeholder has been added
                        delay(500)
                        func()
                    }
                }
            }, { errMsg ->
                if (!isAdded) {
                    return@requestChatReply
                }
                isLoading = false
                mSendBtn.setVisible(true)
                mLoadingProgressIv.run {
                    setGone(true)
                    hide()
                }
                val canScrollDown = mListRv.canScrollVertically(1)
                val func = { replaceLoadingWithError(canScrollDown, errMsg.orEmpty()) }
                if (messages.indexOfFirst { it.is_loading } > 0) {
                    func()
                } else {
                    launch(Dispatchers.Main) {
                        // Wait until the loading placeholder has been added
                        delay(500)
                        func()
                    }
                }
            })
        }
    }

}
