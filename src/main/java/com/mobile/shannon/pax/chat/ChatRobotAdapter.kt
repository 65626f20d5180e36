/*
 * Binds a chat screen's message list into three row kinds: an intro header with five preset
 * questions, the user's own bubbles, and robot replies. convert reads each row's view type and
 * fills the layout registered for it in init. It picks tutor or general styling from isTutorMode
 * and the fragment's tutor, and picks a plain or a tap-to-look-up text view from
 * isWordLookupEnabled. Robot rows can also be translated on demand: a button click marks the
 * message, runs a coroutine and, when text comes back, stores it on the message and redraws that
 * row. addOrRemoveChatResponseMessages inserts older history pages just under the header.
 */
package com.mobile.shannon.pax.chat

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.wang.avi.AVLoadingIndicatorView
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import app.util.getAttrColor
import app.util.getCoroutineScope
import app.util.getString
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backing list is a CopyOnWriteArrayList, handed as is (possibly null) to the multi-type base
 * adapter, which chooses each row's layout from the message's item type.
 */
class ChatRobotAdapter(data: CopyOnWriteArrayList<ChatRobotMessage>?) :
    BaseMultiItemQuickAdapter<ChatRobotMessage, BaseViewHolder>(data) {
    /**
     * Holds the row type keys shared by init, convert and the history insert, plus a click helper
     * that forwards to the private copy dialog.
     */
    companion object {
        /**
         * These keys must equal the itemType values carried by ChatRobotMessage, since the base
         * adapter looks up layouts by them; a message with any other value falls into the empty
         * else branch of convert.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ME = 1
        private const val TYPE_ROBOT = 2

        /** A tap on a robot message offers to copy it. */
        fun onMessageClick(adapter: ChatRobotAdapter, item: ChatRobotMessage) = adapter.showCopyDialog(item)
    }

    /**
     * Declared as a fixed false here. Every tutor check below reads it to choose between tutor
     * styling and the general chat styling.
     */
    val isTutorMode = false
    /**
     * Set from outside. The header and robot rows read tutor details from it, and preset questions
     * are posted through it; every use goes through a safe call, so a null fragment only leaves
     * tutor text empty and makes question taps do nothing.
     */
    var fragment: ChatRobotFragment? = null

    // 是否使用可点击查词的文本控件
    val isWordLookupEnabled by lazy {
        // Evaluated once, on first read, and then kept for the adapter's lifetime. It is true
        // whenever the UI language is Chinese, and otherwise only when the line-helper flag is
        // off.
        isChinese() || !ReadTabsSocketActivity.getIsLineHelper()
    }

    init {
        // Each row type is tied to exactly one layout here. A new type needs both an addItemType
        // call and a branch in convert.
        addItemType(TYPE_HEADER, R.layout.item_chat_header)
        // 结果不影响所用布局
        PaxApplication.getInstance().isPad()
        addItemType(TYPE_ROBOT, R.layout.item_chat_robot1)
        PaxApplication.getInstance().isPad()
        addItemType(TYPE_ME, R.layout.item_chat_me1)
        PaxApplication.getInstance().isPad()
    }

    /**
     * The base adapter calls this for every bound or rebound row, including after
     * notifyItemChanged. Each visible state is therefore set on both branches, so recycled holders
     * do not keep another message's views.
     */
    override fun convert(helper: BaseViewHolder, item: ChatRobotMessage?) {
        if (item == null) return
        item.also {
            when (helper.itemViewType) {
                TYPE_HEADER -> {
                    if (!isTutorMode) {
                        // General mode adds 18 dp padding on all sides around the header image.
                        // Tutor mode leaves the layout's own padding.
                        helper.getView<View>(R.id.mIvLayout).setPadding(
                            SizeUtils.dp2px(18f),
                            SizeUtils.dp2px(18f),
                            SizeUtils.dp2px(18f),
                            SizeUtils.dp2px(18f),
                        )
                    }
                    helper.getView<ImageView>(R.id.mIv)
                        .setImageResource(if (!isTutorMode) R.mipmap.ic_chat_ai_headicon1 else {
                            // Unknown or missing tutor ids fall back to the general AI icon.
                            when (fragment?.tutor?.chatId) {
                                // 根据语言id 设置对应的语言导师图标
                                "spanish" -> R.mipmap.ic_chat_robot_header_spanish
                                "english" -> R.mipmap.ic_chat_robot_header_english
                                "french" -> R.mipmap.ic_chat_robot_header_french
                                "chinese" -> R.mipmap.ic_chat_robot_header_chinese
                                else -> R.mipmap.ic_chat_ai_headicon1
                            }
                        })
                    // In tutor mode with no tutor available, the let yields null and the title is
                    // cleared rather than keeping an older value.
                    helper.getView<TextView>(R.id.mTv0).text =
                        if (isTutorMode) fragment?.tutor?.let {
                            if (isChinese()) {
                                "跟辅导老师${it.tutorName}用${it.languageName}交谈\n让你的${it.languageName}水平迅速提升！"
                            } else {
                                "Chat with ${it.tutorName} in ${it.languageName}\nImprove your ${it.languageName} quickly!"
                            }
                        } else getString(R.string.ai_intelligent_chat, this)
                    // Only the general mode forces a 14sp size. Tutor mode keeps the size from the
                    // layout.
                    helper.getView<TextView>(R.id.mTv1).apply {
                        if (!isTutorMode) {
                            textSize = 14f
                        }
                        text = if (isTutorMode) {
                            fragment?.tutor?.let {
                                if (isChinese()) {
                                    "对${it.languageName}感到胆怯？没有${it.languageName}环境练口语？来这里跟AI辅导老师们聊聊天，不仅让你体验到纯正的${it.languageName}对话交流，让你的表达更流畅，${it.languageName}能力攀升！"
                                } else {
                                    "Feeling timid about ${it.languageName}? No ${it.languageName} environment to practice oral ${it.languageName}? Come here to chat with AI tutor, not only let you experience pure ${it.languageName} conversation, but also make your communication more authentic and improve your ${it.languageName} level to a new level!"
                                }
                            }
                        } else {
                            getString(R.string.chat_with_ai_header_desc1, this)
                        }
                    }

                    // 隐藏预设问题规则：
                    // 1、私教模式隐藏
                    // 2、没有聊天记录，显示问题 否则隐藏
                    helper.getView<View>(R.id.mQuestionLayout).setGone(isTutorMode || data.size > 1)
                    // Each pair is Chinese text first, English second. The five entries are read
                    // by index from the five views below, so both counts must stay equal or
                    // indexing will throw.
                    val questions = listOf(
                        Pair(
                            "论文的摘要怎么写",
                            "How to write the abstract of the paper"
                        ),
                        Pair(
                            "写一段计算机智能课程的简介",
                            "Write a brief introduction of computer intelligence course"
                        ),
                        Pair(
                            "失眠对健康带来的影响有哪些",
                            "What are the effects of insomnia on health"
                        ),
                        Pair(
                            "如何看待浏览器安全问题",
                            "How to view browser security"
                        ),
                        Pair(
                            "写一封请假条，告诉教授我生病了所以不能去上课了",
                            "Write a note to tell the professor that I can't go to class because I'm sick"
                        ),
                    )
                    arrayOf(
                        helper.getView<TextView>(R.id.mQuestion0),
                        helper.getView<TextView>(R.id.mQuestion1),
                        helper.getView<TextView>(R.id.mQuestion2),
                        helper.getView<TextView>(R.id.mQuestion3),
                        helper.getView<TextView>(R.id.mQuestion4),
                    ).forEachIndexed { index, textView ->
                        textView.apply {
                            val question =
                                if (isChinese()) questions[index].first else questions[index].second
                            // The quotes are added for display only. The click posts the bare
                            // question text.
                            text = "“$question”"
                            setOnClickListener {
                                // 发送快捷消息
                                fragment?.postQuestion(question)
                            }
                        }
                    }
                }

                // A robot row shows either a loading indicator or the message body, and can carry
                // a translation area whose views may be absent from the layout.
                TYPE_ROBOT -> {
                    helper.getView<ImageView>(R.id.mHeadIv).setImageResource(
                        if (!isTutorMode) R.mipmap.ic_chat_ai_headicon1 else {
                            when (fragment?.tutor?.chatId) {
                                // 根据语言id 设置对应的语言导师图标
                                "spanish" -> R.mipmap.ic_tutor_antonio_round
                                "english" -> R.mipmap.ic_tutor_lisa_round
                                "french" -> R.mipmap.ic_tutor_emma_round
                                "chinese" -> R.mipmap.ic_tutor_xiaoliang_round
                                else -> R.mipmap.ic_chat_ai_headicon1
                            }
                        }
                    )

                    val loadingIv = helper.getView<AVLoadingIndicatorView>(R.id.mLoadingIv)
                    val msgContainer = helper.getView<View>(R.id.mMsgContainer)

                    // The loading flag swaps the indicator for the body. The indicator is also
                    // started or stopped so a hidden one does not keep animating.
                    val msgLayout = helper.getView<View>(R.id.mMsgLayout)
                    if (it.is_loading) {
                        loadingIv.setVisible(true)
                        loadingIv.show()
                        msgLayout.setGone(true)
                    } else {
                        loadingIv.setGone(true)
                        loadingIv.hide()
                        msgLayout.setVisible(true)
                    }

                    // In tutor mode no long-click listener is set here.
                    if (!isTutorMode) {
                        msgContainer.setOnLongClickListener {
                            showCopyDialog(item)
                            true
                        }
                    }

                    // Both the plain and the word-lookup views get the text, and
                    // isWordLookupEnabled decides which one is shown. Any exception inside this
                    // block skips its remaining lines but not the translation binding below.
                    try {
                        val mMsgTv = helper.getView<TextView>(R.id.mMsgTv)
                        mMsgTv.setGone(isWordLookupEnabled)
                        mMsgTv.text = it.msg

                        // 启用阅读功能的部分界面
                        val mMsgTvGetWord = helper.getView<GetWordTextView>(R.id.mMsgTvGetWord)
                        mMsgTvGetWord.setVisible(isWordLookupEnabled)

                        // 应用字体样式设置
                        val targetTextView = mMsgTvGetWord

                        // 主要内容
                        targetTextView.typeface = ReadFontUtils.createTypeface("Quicksand")
                        targetTextView.text = it.msg

                        // 私教模式点击单词查词
                        if (isTutorMode) {
                            // The extras bundle asks the lookup dialog to hide its follow-up
                            // question option.
                            WordTranslationDialogHelper.setupWordClickListeners(targetTextView, activity = mContext as? PaxBaseActivity, extras = Bundle().apply {
                                // 不需要预设查词框里的追问选项文本
                                putBoolean("hide_ask", true)
                            })
                        }
                    } catch (e: Throwable) {
                        // XML 结构不一定需要改动扩展阅读功能
                    }

                    // 翻译相关控件，部分布局中可能不存在
                    val mTranslationTv = try {
                        // Each translation view is fetched in its own try. A failure for one view
                        // leaves only that reference null, and the safe calls below then skip it.
                        helper.getView<TextView>(R.id.mTranslationTv)
                    } catch (e: Throwable) {
                        null
                    }
                    val mBtnLayout = try {
                        helper.getView<View>(R.id.mBtnLayout)
                    } catch (e: Throwable) {
                        null
                    }
                    val mCopyBtn = try {
                        helper.getView<View>(R.id.mCopyBtn)
                    } catch (e: Throwable) {
                        null
                    }
                    val mTranslateBtn = try {
                        helper.getView<View>(R.id.mTranslateBtn)
                    } catch (e: Throwable) {
                        null
                    }
                    val mTranslateProgressBar = try {
                        helper.getView<ProgressBar>(R.id.mTranslateProgressBar)
                    } catch (e: Throwable) {
                        null
                    }
                    val mTranslateCompleteLayout = try {
                        helper.getView<View>(R.id.mTranslateCompleteLayout)
                    } catch (e: Throwable) {
                        null
                    }
                    val mDivider = try {
                        helper.getView<View>(R.id.mDivider)
                    } catch (e: Throwable) {
                        null
                    }

                    // Blank or null translation counts as none. The requesting flag lives on the
                    // message, so a rebind during a request keeps the progress bar showing.
                    val hasTranslation = !it.translation.isNullOrBlank()
                    val isRequestingTranslation = it.is_requesting_translation
                    mTranslateProgressBar?.setVisible(isRequestingTranslation)
                    mDivider?.setVisible(hasTranslation)
                    mTranslationTv?.setVisible(hasTranslation)
                    // The translate button stays hidden once a translation exists or when the
                    // word-lookup view is not in use.
                    mTranslateBtn?.setGone(hasTranslation || !isWordLookupEnabled)
                    mTranslateCompleteLayout?.setVisible(hasTranslation)
                    if (mTranslationTv != null) {
                        mTranslationTv.typeface = ReadFontUtils.createTypeface("Quicksand")
                        // Clearing the text when there is no translation stops a recycled row from
                        // showing another message's translation.
                        mTranslationTv.text = if (hasTranslation) it.translation else ""
                        // 私教模式点击单词查词
                        if (isTutorMode) {
                            WordTranslationDialogHelper.setupWordClickListeners(mTranslationTv as? GetWordTextView, activity = mContext as? PaxBaseActivity, extras = Bundle().apply {
                                // 不需要预设查词框里的追问选项文本
                                putBoolean("hide_ask", true)
                            })
                        }
                    }
                    // The copy and translate button bar is shown only in tutor mode.
                    mBtnLayout?.setVisible(isTutorMode)
                    mCopyBtn?.setOnClickListener {
                        // A null message copies an empty string.
                        AppFunctionHelper.copyToClipboard(mContext, item.msg ?: "")
                    }
                    mTranslateBtn?.setOnClickListener {
                        // hasTranslation was captured when the row was bound, so this check
                        // reflects the message as of that binding.
                        if (!hasTranslation) {
                            item.is_requesting_translation = true // 标记为正在请求
                            mTranslateProgressBar?.setVisible(true) // 显示加载进度条

                            // The request runs on the context's coroutine scope. Views captured
                            // above are updated directly, and the row is then rebound from the
                            // message fields.
                            mContext.getCoroutineScope().launch {
                                try {
                                    val translationText = translateChatRobotMessage(item.msg)
                                    mTranslateProgressBar?.setGone(true) // 隐藏加载进度条
                                    item.is_requesting_translation = false // 标记为请求已完成

                                    // A blank result only clears the flag and the progress bar.
                                    // The button stays, so the user can tap again.
                                    if (!translationText.isNullOrBlank()) {
                                        item.translation = translationText

                                        // 更新 UI 以显示翻译和完成带
                                        mTranslateBtn.setGone(true)
                                        mTranslateCompleteLayout?.setVisible(true)
                                        mDivider?.setVisible(true)
                                        mTranslationTv?.setVisible(true)
                                        // Rebinding makes convert rebuild the row from
                                        // item.translation, so the shown state matches the stored
                                        // one.
                                        notifyItemChanged(helper.layoutPosition)
                                    }
                                } catch (t: Throwable) {
                                    // On failure the flag and progress bar are reset the same way
                                    // as for a blank result, leaving the button for another try.
                                    t.printStackTrace()
                                    item.is_requesting_translation = false // 标记为请求结束
                                    mTranslateProgressBar?.setGone(true) // 隐藏加载进度条
                                }
                            }
                        }
                    }
                }

                // A user row sets the bubble color, the avatar ring by membership, the avatar
                // image and the message text.
                TYPE_ME -> {
                    helper.getView<CardView>(R.id.mMsgLayout).apply {
                        setCardBackgroundColor(
                            if (DeviceHelper.isDarkMode()) {
                                mContext.getAttrColor(R.attr.contentBackgroundColor)
                            } else {
                                val c: String
                                if (isTutorMode) {
                                    c = "#68ECA3"
                                } else {
                                    c = "#F8E181"
                                }
                                Color.parseColor(c)
                            }
                        )
                        // In tutor mode no long-press menu is set on the bubble.
                        if (!isTutorMode) {
                            setOnLongClickListener {
                                showUserMessageMenu(this, item)
                                true
                            }
                        }
                    }

                    // Only the exact strings "vip" and "vvip" get special borders. Any other
                    // value, or missing user info, gets the gray shape.
                    helper.getView<View>(R.id.mHeadIconLayout).background =
                        when (UserController.userInfo?.vipInfo?.vipType) {
                            "vip" -> ContextCompat.getDrawable(mContext, R.drawable.shape_pink_border_50)
                            "vvip" -> ContextCompat.getDrawable(mContext, R.drawable.shape_bg_gold_border_max)
                            else -> ContextCompat.getDrawable(mContext, R.drawable.shape_gray_corner_30)
                        }
                    // The default head drawable is passed along with the user's figure URL, which
                    // may be null when no user info is loaded.
                    helper.getView<ImageView>(R.id.mHeadIconIv).loadImageWithGlide(
                        R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl
                    )

                    /*
                     * 预初始化用户向 UI
                     */
                    try {
                        val mMsgTv = helper.getView<TextView>(R.id.mMsgTv)
                        // As in robot rows, only one of the two text views is visible. Both get
                        // the same width cap, color and text so switching between them needs no
                        // other change.
                        mMsgTv.setGone(isWordLookupEnabled)
                        // Caps the bubble text 127 dp narrower than ScreenUtils.getScreenWidth(); for example, with the width
                        // at 1080 px and density 3, 127 dp is 381 px and maxWidth is 699 px.
                        mMsgTv.maxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(127f)
                        mMsgTv.setTextColor(
                            if (DeviceHelper.isDarkMode()) {
                                mContext.getAttrColor(R.attr.mainTextColor)
                            } else {
                                Color.parseColor("#de000000")
                            }
                        )
                        mMsgTv.text = it.msg

                        val mMsgTvGetWord = helper.getView<GetWordTextView>(R.id.mMsgTvGetWord)
                        mMsgTvGetWord.setVisible(isWordLookupEnabled)
                        // Uses the same 127 dp cap as the plain view.
                        mMsgTvGetWord.maxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(127f)
                        mMsgTvGetWord.setTextColor(
                            if (DeviceHelper.isDarkMode()) {
                                mContext.getAttrColor(R.attr.mainTextColor)
                            } else {
                                Color.parseColor("#de000000")
                            }
                        )
                        val targetTextView = mMsgTvGetWord

                        // 主要内容
                        targetTextView.typeface = ReadFontUtils.createTypeface("Quicksand")
                        targetTextView.text = it.msg

                        // 私教模式点击单词查词
                        if (isTutorMode) {
                            WordTranslationDialogHelper.setupWordClickListeners(targetTextView, activity = mContext as? PaxBaseActivity, extras = Bundle().apply {
                                // 不需要预设查词框里的追问选项文本
                                putBoolean("hide_ask", true)
                            })
                        }
                    } catch (e: Throwable) {
                        // XML 结构不一定需要改动扩展阅读功能
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Puts a page of older history above the list, after the header, and asks the fragment for the
     * next page next time; an empty page ends the pulling.
     */
    fun addOrRemoveChatResponseMessages(list: List<ChatRobotMessage>, fragment: ChatRobotFragment) {
        // This clears the pull-in-progress state on every page, including the empty one. An empty
        // page then also disables further pulls, and nothing is added.
        setUpFetching(false)
        if (list.isEmpty()) {
            setUpFetchEnable(false)
            return
        }
        // The counter moves only for non-empty pages. For example, with data [header, m1] and a
        // page [o1, o2], the insert index is 1 and the list becomes [header, o1, o2, m1]; with no
        // header, the page goes to index 0.
        fragment.chatType++
        addData(if (data.isNotEmpty() && data[0].itemType == TYPE_HEADER) 1 else 0, list)
    }

    /**
     * 显示复制对话框
     */
    private fun showCopyDialog(item: ChatRobotMessage) {
        // The menu has a single entry, so only index 0 does anything. Any other index is ignored.
        DiscoverHelper.createTypeChooserDialog(
            mContext,
            arrayListOf(getString(R.string.copy, this)),
            arrayListOf(R.drawable.ic_copy),
            getString(R.string.please_select, this),
        ) { index, _ ->
            when (index) {
                // A null message copies an empty string.
                0 -> AppFunctionHelper.copyToClipboard(mContext, item.msg ?: "")
                else -> {}
            }
        }
    }

    /**
     * 用户长按消息显示操作菜单
     */
    private fun showUserMessageMenu(view: CardView, item: ChatRobotMessage) {
        // This is the same one-entry copy menu as for robot messages, but its labels are read
        // through the pressed view's context.
        DiscoverHelper.createTypeChooserDialog(
            mContext,
            arrayListOf(view.context.getString(R.string.copy)),
            arrayListOf(R.drawable.ic_copy),
            view.context.getString(R.string.please_select),
        ) { index, _ ->
            when (index) {
                // Index 0 copies the user's own text, or an empty string if it is null.
                0 -> AppFunctionHelper.copyToClipboard(mContext, item.msg ?: "")
                else -> {}
            }
        }
    }
}
