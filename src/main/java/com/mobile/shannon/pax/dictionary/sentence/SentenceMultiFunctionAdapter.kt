/*
 * Binds a sentence detail list of five row kinds, chosen by item type: the sentence with tappable
 * words, a translation and analysis block gated by VIP status, a divider whose thought and
 * question counts act as tabs, one row per thought (ReadMark) with likes, replies, delete and
 * reply expansion, and a hold-to-record follow-read row. Each bind creates fresh Ref boxes that
 * its listeners, helper objects and coroutines share for that row. Tab taps go out through
 * onTabSelected. Recording uses the MediaRecorder kept in RecorderHolder: it starts on
 * ACTION_DOWN, and ACTION_UP or ACTION_CANCEL stops it only when the start branch ran.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.Manifest
import android.media.MediaRecorder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import com.blankj.utilcode.util.TimeUtils
import com.carlos.voiceline.mylibrary.VoiceLineView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.readmark.OpenThoughtReplyAdapter
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.isEnglish
import com.mobile.shannon.pax.widget.CenteredImageSpan
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.getAttrColor
import app.util.ioScope
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 * Rows are drawn from the type ids registered in init; every bind installs new listeners,
 * replacing those left on a recycled view.
 */
class SentenceMultiFunctionAdapter(data: CopyOnWriteArrayList<SentenceMultiItem>) :
    BaseMultiItemQuickAdapter<SentenceMultiItem, BaseViewHolder>(data) {

    var onMarkSelected: ((ReadMark) -> Unit)? = null
    /**
     * Called with "thought" or "question" when a count on the divider row is tapped.
     */
    var onTabSelected: ((String) -> Unit)? = null

    var sentenceText: String? = null
    var sourceLabel: String? = null

    init {
        setLoadMoreView(PaxLoadMoreView(0))

        // Item types: 1 sentence, 2 translation, 3 thought divider, 4 thought, 5 follow-read
        addItemType(1, R.layout.item_sentence_function_origin_text)
        addItemType(2, R.layout.item_sentence_function_translaiton)
        addItemType(3, R.layout.item_sentence_function_thought_divider)
        addItemType(4, R.layout.item_sentence_function_thought)
        addItemType(5, R.layout.item_sentence_function_follow_read)
    }

    /**
     * Dispatches on the view type; a type other than 1 to 5 binds nothing.
     */
    public override fun convert(helper: BaseViewHolder, item: SentenceMultiItem) {
        when (helper.itemViewType) {
            1 -> {
                // Data that is not a String gives null text, so the view shows nothing.
                val text = item.data as? String
                val tvSentence = helper.getView<GetWordTextView>(R.id.mSentenceTv)
                tvSentence.text = text
                WordTranslationDialogHelper.setupWordClickListeners(tvSentence, mContext as? PaxBaseActivity)
                ReadFontUtils.applyRegularFont(tvSentence)
            }
            2 -> {
                // Data is the original sentence and a stored translation, either of which may be
                // null; any non-Pair data returns early, leaving the recycled view as it was.
                val data = item.data as? Pair<String?, String?> ?: return
                // A null original becomes empty, which skips both coroutines below.
                val originText = data.first ?: ""
                val translation = data.second

                val checkBtn = helper.getView<View>(R.id.mCheckBtn)
                val checkTv = helper.getView<TextView>(R.id.mCheckBtnTv)
                val translationLayout = helper.getView<ViewGroup>(R.id.mTranslationLayout)
                val translationLoadingLayout = helper.getView<ViewGroup>(R.id.mTranslationLoadingLayout)
                val translationTv = helper.getView<TextView>(R.id.mTranslationTv)
                val analysisLayout = helper.getView<ViewGroup>(R.id.mAnalysisLayout)
                val analysisTv = helper.getView<TextView>(R.id.mAnalysisTv)

                // The badge icon follows dark mode, gets 90 by 45 pixel bounds and is wrapped in a
                // span handed to both binders; the !! throws if the drawable cannot be loaded.
                val vipPlusIcon = ContextCompat.getDrawable(
                    mContext,
                    if (DeviceHelper.isDarkMode()) {
                        R.drawable.ic_vip_plus_dark
                    } else {
                        R.drawable.ic_vip_plus_light
                    }
                )!!.apply { setBounds(0, 0, 90, 45) }.run { CenteredImageSpan(this) }

                // Only VIP users get the translation layout shown here; nothing in this branch
                // hides it for others.
                if (UserController.isVip()) {
                    translationLayout.setVisible(true)
                }

                if (UserController.isVip()) {
                    checkBtn.setGone(true)
                }
                // Set even for VIP users, whose button is gone; for others a tap opens the VIP
                // guide.
                checkBtn.setOnClickListener {
                    onTranslationLockClick()
                }

                // Mutable boxes shared by the updater and both coroutines of this bind; isInit
                // alone starts true.
                val isChecked = Ref.BooleanRef()
                val isLoading = Ref.BooleanRef()
                val isInit = Ref.BooleanRef().apply { element = true }

                val updateUI = CheckButtonUpdater(isInit, checkTv, this, checkBtn, isChecked, isLoading)

                val updateTV = TranslationResultBinder(translationLayout, translationLoadingLayout, translationTv, vipPlusIcon)

                // A fetch runs unless the user is VIP and a stored translation exists, so a
                // non-VIP user always fetches, and a VIP user with a stored translation gets it
                // bound at once.
                if (originText.isNotBlank()) {
                    if (!UserController.isVip() || translation.isNullOrBlank()) {
                        (mContext as? PaxBaseActivity)?.launch(
                            block = { translateSentenceContinuation(this@SentenceMultiFunctionAdapter, originText, updateTV, updateUI, translationLoadingLayout, isChecked) }
                        )
                    } else {
                        updateTV(translation)
                    }
                }

                val updateAnalysisTV = AnalysisTextBinder(analysisLayout, analysisTv, vipPlusIcon)

                // The analysis coroutine runs for any non-blank sentence, whether or not the user
                // is VIP.
                if (originText.isNotBlank()) {
                    (mContext as? PaxBaseActivity)?.launch(
                        block = { setupTranslationCoroutine(originText, isInit, updateAnalysisTV, updateUI, analysisLayout, isLoading) }
                    )
                }
            }
            3 -> {
                // Data is the thought count followed by the question count.
                val data = item.data as? Pair<Int, Int> ?: return
                val thoughtCount = data.first
                val questionCount = data.second

                val thoughtCountTv = helper.getView<TextView>(R.id.mThoughtCountTv)
                val questionCountTv = helper.getView<TextView>(R.id.mQuestionCountTv)

                // A count of zero or less hides its label; 3 thoughts in English shows "3
                // thoughts".
                thoughtCountTv.setGone(thoughtCount <= 0)
                thoughtCountTv.text = "$thoughtCount${if (isEnglish()) " thoughts" else "想法"}"
                // Tapping highlights this label with mainTextColor, dims the other and reports the
                // tab, so the two labels act as one selector.
                thoughtCountTv.setOnClickListener {
                    thoughtCountTv.setTextColor(mContext.getAttrColor(R.attr.mainTextColor))
                    questionCountTv.setTextColor(mContext.getAttrColor(R.attr.mainTextColorLight))
                    onTabSelected?.invoke("thought")
                }

                questionCountTv.setGone(questionCount <= 0)
                questionCountTv.text = "$questionCount${if (isEnglish()) " questions" else "问题"}"
                questionCountTv.setOnClickListener {
                    thoughtCountTv.setTextColor(mContext.getAttrColor(R.attr.mainTextColorLight))
                    questionCountTv.setTextColor(mContext.getAttrColor(R.attr.mainTextColor))
                    onTabSelected?.invoke("question")
                }
            }
            4 -> {
                val mark = item.data as? ReadMark ?: return
                // Filled with the reply adapter at the end of this bind, so the reply and expand
                // listeners installed earlier can reach it.
                val listRef = Ref.ObjectRef<OpenThoughtReplyAdapter?>()
                // Starts false on every bind, so a redraw always shows the reply list collapsed.
                val isExpand = Ref.BooleanRef()

                val userIconIv = helper.getView<ImageView>(R.id.mUserIconIv)
                loadImageWithGlide(userIconIv, R.drawable.ic_default_head_icon, mark.figureUrl)
                userIconIv.setOnClickListener {
                    UserActivity.start(mContext, mark.uid)
                }

                val userNameTv = helper.getView<TextView>(R.id.mUserNameTv)
                userNameTv.text = mark.username
                userNameTv.setOnClickListener {
                    UserActivity.start(mContext, mark.uid)
                }

                helper.setText(R.id.mCommentTv, mark.markContent)
                // A positive count shows the number; zero shows the like label instead.
                helper.setText(R.id.mLikeCountTv, if (mark.likeCount > 0) mark.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like))

                val likeIv = helper.getView<ImageView>(R.id.mLikeIv)
                likeIv.setImageResource(if (mark.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                likeIv.setOnClickListener {
                    // The count changes before the flag flips: a liked thought with 5 likes
                    // becomes unliked with 4. The server call then runs on the IO scope, and the
                    // full redraw also collapses any expanded replies.
                    mark.likeCount += if (mark.isLike) -1 else 1
                    mark.isLike = !mark.isLike
                    mContext.ioScope().launch(block = { ThoughtLikeCoroutine(mark) })
                    notifyDataSetChanged()
                }

                // createTime is in seconds
                helper.setText(R.id.mTimeTv,
                    mark.createTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                )

                val replyTv = helper.getView<TextView>(R.id.mReplyTv)
                replyTv.setText(PaxApplication.sApplication.getString(R.string.reply))
                replyTv.setOnClickListener {
                    // The reply editor quotes the thought; the handler gets listRef so the new
                    // reply can reach this row's reply list.
                    ReadDialogs.showWriteThoughtEditDialogDefault(
                        mContext,
                        mark.markContent ?: "",
                        null,
                        false,
                        PostReplyTextHandler(this, mark, listRef)
                    )
                }

                val deleteBtn = helper.getView<TextView>(R.id.mDeleteBtn)
                val userInfo: UserInfo? = UserController.userInfo
                // Delete is shown only when the logged-in user wrote the thought; with no user
                // info it stays hidden.
                if (userInfo != null && mark.uid == userInfo.id) {
                    deleteBtn.setVisible(true)
                    deleteBtn.setOnClickListener {
                        confirmDeleteThought(mark, helper)
                    }
                } else {
                    deleteBtn.setGone(true)
                }

                val expandTv = helper.getView<TextView>(R.id.mExpandTv)
                // With 5 replies the toggle appears; collapsed it shows replies 0 and 1, expanded
                // all 5.
                if (mark.replyList.size > 2) {
                    expandTv.setVisible(true)
                    expandTv.text = mContext.getString(if (isExpand.element) R.string.collapse_replies else R.string.expand_more_replies)
                    expandTv.setOnClickListener {
                        isExpand.element = !isExpand.element
                        expandTv.text = mContext.getString(if (isExpand.element) R.string.collapse_replies else R.string.expand_more_replies)
                        // subList is a view over the mark's own list, not a copy.
                        listRef.element?.setNewData(if (isExpand.element) mark.replyList else mark.replyList.subList(0, 2))
                    }
                } else {
                    expandTv.setGone(true)
                }

                val replyList = helper.getView<androidx.recyclerview.widget.RecyclerView>(R.id.mReplyList)
                replyList.setHasFixedSize(true)
                replyList.layoutManager = LinearLayoutManager(mContext)
                val size = mark.replyList.size
                // size !in 0..2 means more than two replies, since a size is never negative; this
                // matches the collapsed start of isExpand.
                val adapter = OpenThoughtReplyAdapter(if (size !in 0..2) mark.replyList.subList(0, 2) else mark.replyList).apply {
                    commentId = mark.commentId
                    // Inside apply, data is the reply adapter's list; returning true consumes the
                    // long press after showing the copy menu.
                    onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
                        DiscoverHelper.showCopyMenu(this@SentenceMultiFunctionAdapter.mContext, data[position].content)
                        true
                    }
                    onRepliesChanged = SetReplyListHandler(mark)
                }
                // Must be set before any expand or reply tap can run, since those read
                // listRef.element.
                listRef.element = adapter
                replyList.adapter = adapter
            }
            5 -> {
                val recordBtn = helper.getView<ViewGroup>(R.id.mRecordBtn)
                val pressRecordBtn = helper.getView<ViewGroup>(R.id.mPressRecordBtn)
                val voiceLine = helper.getView<VoiceLineView>(R.id.mVoiceLineView)
                val followPlayBtn = helper.getView<ViewGroup>(R.id.mFollowPlayBtn)
                val followPlayIv = helper.getView<ImageView>(R.id.mFollowPlayIv1)

                // A single fixed cache file, overwritten by each recording and shared by every
                // follow-read row.
                val MY_AUDIO_FILE = File(mContext.cacheDir, "temp_follow_read_audio.amr")
                // True only after a permitted ACTION_DOWN, so a release without permission skips
                // the stop and playback.
                val isRecording = Ref.BooleanRef()
                val updateVoiceLineView = Ref.ObjectRef<(() -> Unit)?>()

                // Invoked both from the play button and right after each recording stops.
                val playRecordCallback = FollowPlayRecordCallback(MY_AUDIO_FILE, followPlayIv)

                followPlayBtn.setOnClickListener {
                    playRecordCallback()
                }

                updateVoiceLineView.element = FollowReadVoiceLineStarter(voiceLine, isRecording, updateVoiceLineView)
                // Returning true for every event keeps the gesture on this button, so ACTION_UP
                // and ACTION_CANCEL arrive here.
                recordBtn.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            AnalysisTracker.reportEvent(AnalysisCategory.READ, AnalysisEvent.FOLLOWING_READ_BUTTON_CLICK)
                            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
                                // Stops the parent list from taking the gesture, for example to
                                // scroll, while the button is held.
                                recordBtn.requestDisallowInterceptTouchEvent(true)
                                pressRecordBtn.setInvisible(true)
                                voiceLine.apply {
                                    setVisible(true)
                                    // In mode 1 the redraw waits 30 ms; any other mode redraws at
                                    // once.
                                    if (mode == 1) {
                                        postInvalidateDelayed(30)
                                    } else {
                                        invalidate()
                                    }
                                }
                                updateVoiceLineView.element?.invoke()

                                // Start recording the follow-read audio into the cache file
                                val audioPath = MY_AUDIO_FILE.absolutePath
                                // A recorder left in RecorderHolder is reused; a new one is made
                                // only when it is null.
                                if (RecorderHolder.mediaRecorder == null) {
                                    RecorderHolder.mediaRecorder = MediaRecorder()
                                }
                                try {
                                    // MediaRecorder requires this order of source, format,
                                    // encoder, output file, prepare and start; calling them out of
                                    // order throws IllegalStateException.
                                    RecorderHolder.mediaRecorder?.apply {
                                        setAudioSource(MediaRecorder.AudioSource.MIC)
                                        setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
                                        setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
                                        setOutputFile(audioPath)
                                        prepare()
                                        start()
                                    }
                                } catch (e: IllegalStateException) {
                                    // Failures are only logged, and isRecording is still set
                                    // below, so the release path still tries to stop.
                                    Log.e("pitaya", "call startAmr(File mRecAudioFile) failed!" + e.message)
                                } catch (e: IOException) {
                                    Log.e("pitaya", "call startAmr(File mRecAudioFile) failed!" + e.message)
                                }
                                isRecording.element = true
                            } else {
                                ToastUtil.showToast(
                                    if (isChinese()) {
                                        "跟读功能需要录音权限，请您同意授权或前往手机设置为火龙果app开启相应权限"
                                    } else {
                                        "Following-reading requires recording permission. Please agree to authorize or go to the mobile phone to set the corresponding permission for the Pitaya app."
                                    },
                                    false
                                )
                                // Request code 999; the cast throws if the context is not a
                                // PaxBaseActivity.
                                EasyPermissions.requestPermissions(mContext as PaxBaseActivity, mContext.getString(R.string.ensure_permission_hint), 999, Manifest.permission.RECORD_AUDIO)
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            if (isRecording.element) {
                                recordBtn.requestDisallowInterceptTouchEvent(false)
                                pressRecordBtn.setVisible(true)
                                voiceLine.setInvisible(true)
                                followPlayBtn.setVisible(true)
                                try {
                                    RecorderHolder.mediaRecorder?.apply {
                                        // MediaRecorder.stop throws a RuntimeException when no
                                        // valid audio was captured, as after a very short press,
                                        // and the catch block below handles it.
                                        stop()
                                        release()
                                    }
                                    // A released recorder cannot be reused, so clearing it makes
                                    // the next press build a new one.
                                    RecorderHolder.mediaRecorder = null
                                } catch (e: RuntimeException) {
                                    Log.e("pitaya", e.toString())
                                    RecorderHolder.mediaRecorder!!.reset()
                                    RecorderHolder.mediaRecorder!!.release()
                                    RecorderHolder.mediaRecorder = null
                                }
                                // The fresh recording is played back as soon as the button is
                                // released.
                                playRecordCallback()
                            }
                            // Cleared on every release, even when no recording ran.
                            isRecording.element = false
                        }
                    }
                    true
                }
            }
            else -> {

            }
        }
    }

    /**
     * On confirm, DeleteMarkAction receives the holder, this adapter and the mark.
     */
    private fun confirmDeleteThought(mark: ReadMark, helper: BaseViewHolder) {
        DialogUtil.showConfirmDialog(
            mContext,
            mContext.getString(R.string.thought),
            mContext.getString(R.string.confirm_remove_note),
            mContext.getString(R.string.confirm),
            null,
            DeleteMarkAction(helper, this, mark)
        )
    }

    /**
     * Opens the VIP guide dialog with a fixed prompt; the lock button of the translation row calls
     * it.
     */
    fun onTranslationLockClick() {
        PaxApplication.sApplication.showVipGuideDialog(mContext, "查看英语翻译和语法讲解", null)
    }

    /**
     * Static entry points that take the adapter explicitly and forward to its instance logic.
     */
    companion object {
        /** Asks before a thought is deleted. */
        fun confirmDeleteThought(adapter: SentenceMultiFunctionAdapter, mark: ReadMark, holder: BaseViewHolder) =
            adapter.confirmDeleteThought(mark, holder)

        /** The reply editor of a thought, quoting it; the reply joins the list that [listRef] holds. */
        fun showMarkDetail(adapter: SentenceMultiFunctionAdapter, mark: ReadMark, listRef: Ref.ObjectRef<*>) =
            ReadDialogs.showWriteThoughtEditDialogDefault(adapter.mContext, mark.markContent ?: "", null, false,
                PostReplyTextHandler(adapter, mark, listRef as Ref.ObjectRef<OpenThoughtReplyAdapter?>))

        /** Shows all replies of the thought, or the first two. */
        @JvmStatic
        fun onClickByArgs(isExpand: Ref.BooleanRef, expandTv: TextView, adapter: SentenceMultiFunctionAdapter, listRef: Ref.ObjectRef<*>, mark: ReadMark) {
            // Works like the expand listener in the thought row; if listRef holds anything other
            // than a reply adapter, only the flag and label change.
            isExpand.element = !isExpand.element
            expandTv.text = adapter.mContext.getString(if (isExpand.element) R.string.collapse_replies else R.string.expand_more_replies)
            (listRef.element as? OpenThoughtReplyAdapter)?.setNewData(if (isExpand.element) mark.replyList else mark.replyList.subList(0, 2))
        }
    }
}
