/*
 * Shows one read mark, either a question or a thought, together with its replies. Launcher.start
 * puts the mark and reply ids into the intent. initData fetches the detail through ReadController,
 * fills the header views and builds the list adapter. initViews wires the buttons to
 * ReadMarkDetailClickListener with action codes 1 to 4. All view lookups go through
 * findCachedView. detail and adapter stay null until the query callback runs, which is why
 * refreshLikeViews and the EventBus handler read them through null-safe calls.
 */
package com.mobile.shannon.pax.read.readmark

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setGone
import app.ui.view.setVisible
import java.util.concurrent.CopyOnWriteArrayList

class ReadMarkDetailActivity : PaxBaseActivity() {

    companion object Launcher {
        /**
         * A null readMarkId shows the data-error toast and opens nothing. replyId is passed on as
         * given, even when it is null.
         */
        fun start(context: Context, readMarkId: Int?, replyId: Int?) {
            if (readMarkId == null) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.data_error), false)
                return
            }
            val intent = Intent(context, ReadMarkDetailActivity::class.java)
            intent.putExtra("read_mark_id", readMarkId)
            intent.putExtra("reply_id", replyId)
            context.startActivity(intent)
        }
    }

    /**
     * Both ids are read once, on first access. getIntExtra returns -1 when an extra is missing or
     * is not an int, so -1 means "no id".
     */
    private val readMarkId by lazy { intent.getIntExtra("read_mark_id", -1) }
    private val replyId by lazy { intent.getIntExtra("reply_id", -1) }

    /**
     * Keyed by view id. Only views that findViewById actually found are stored, so a failed lookup
     * is tried again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Set only inside the query callback. Click listeners and event handlers see null until the
     * detail has loaded.
     */
    var detail: ReadMarkDetail? = null
    var adapter: ReadMarkDetailAdapter? = null

    override fun getPageName() = "想法详情页"

    override fun getLayoutId(): Int {
        return R.layout.activity_readmark_detail
    }

    override fun initData() {
        launch {
            // The callback runs once the detail arrives and sets up the whole page from it.
            ReadController.queryReadMarkDetail(readMarkId, replyId) { detail ->
                this@ReadMarkDetailActivity.detail = detail

                // Only the author may open the "more" menu
                (findCachedView(R.id.mMoreBtn) as ImageView).setGone(this@ReadMarkDetailActivity.detail?.uid != UserController.getUserId())

                (findCachedView(R.id.mMainTitleTv) as QuickSandFontTextView).apply {
                    setVisible(true)
                    text = getString(if (detail.type == "question") R.string.question_detail else R.string.thought_detail)
                }

                (findCachedView(R.id.mCommentTv) as QuickSandFontTextView).text =
                    getString(if (this@ReadMarkDetailActivity.detail?.type == "question") R.string.write_answer else R.string.write_a_friendly_comment)

                // The list is built in this order: the default items, then one type-1 item holding
                // the detail, then one type-2 item per reply. With 2 replies that is the default
                // items plus 3 more.
                val data = CopyOnWriteArrayList<MultiItemWrapper>()
                data.addAll(ReadMarkDetailDefaults.initialItems)
                data.add(MultiItemWrapper(1, detail))

                detail.reply_list?.forEach {
                    data.add(MultiItemWrapper(2, it))
                }

                // Placeholder item when there are no replies yet
                if (detail.reply_list.isNullOrEmpty()) {
                    // Only when there are no replies, a single type-3 item holding the mark's type
                    // is added instead of reply items.
                    data.add(MultiItemWrapper(3, detail.type))
                }

                val list = findCachedView(R.id.mList) as RecyclerView

                adapter = ReadMarkDetailAdapter(data)
                // replyId is -1 when the page was opened without a reply.
                adapter?.highlightedCommentId = replyId
                list.adapter = adapter

                // Runs after detail is assigned, so the like icon and count reflect the data that
                // was just loaded.
                refreshLikeViews()
            }
        }
    }

    override fun initViews() {
        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener {
            finish()
        }

        (findCachedView(R.id.mMoreBtn) as ImageView).setOnClickListener(ReadMarkDetailClickListener(this, 1))

        (findCachedView(R.id.mList) as RecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ReadMarkDetailActivity)
        }

        (findCachedView(R.id.mCommentTv) as QuickSandFontTextView).setOnClickListener(ReadMarkDetailClickListener(this, 2))

        (findCachedView(R.id.mLikeLayout) as LinearLayout).setOnClickListener(ReadMarkDetailClickListener(this, 3))

        (findCachedView(R.id.mShareBtn) as LinearLayout).setOnClickListener(ReadMarkDetailClickListener(this, 4))
    }

    /**
     * Checks the cache first, then falls back to findViewById and stores a non-null result.
     * Returns null when neither lookup finds the view.
     */
    fun findCachedView(id: Int): View? {
        val view = viewCache[id]
        return view ?: findViewById<View>(id)?.apply {
            viewCache[id] = this
        }
    }

    /**
     * Does nothing while detail is null. The icon follows is_like. The label shows the like count
     * when it is above zero, for example "3", and shows the plain "like" string at 0.
     */
    fun refreshLikeViews() {
        detail?.let {
            if (it.is_like) {
                (findCachedView(R.id.mLikeBtn) as ImageView).setImageResource(R.drawable.ic_like_fill)
            } else {
                (findCachedView(R.id.mLikeBtn) as ImageView).setImageResource(R.drawable.ic_like)
            }

            (findCachedView(R.id.mLikeTv) as QuickSandFontTextView).text =
                if (it.like_count > 0) it.like_count.toString() else getString(R.string.like)
        }
    }

    /**
     * Delivered on the main thread, so the view and adapter updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        when (event.type) {
            "create" -> {

            }
            "delete" -> {
                // Only a delete event for this page's own mark closes it.
                if (event.readMarkId == readMarkId) {
                    finish()
                }
            }
            "modify" -> {
                // Matched against the loaded detail's id, not against the intent id used by the
                // delete case.
                if (event.readMarkId == detail?.id) {
                    if (event.isOpen != null) {
                        detail?.is_open = event.isOpen
                    }
                    // The content is replaced only when the event carries non-blank text that
                    // differs from the current text.
                    if (!event.markContent.isNullOrBlank() && event.markContent != detail?.mark_content) {
                        detail?.mark_content = event.markContent
                    }
                    // Redraws the item at position 0 so the changed fields are shown.
                    adapter?.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * Receives the typed reply text. It starts sendReplyContinuation on the activity's coroutine
     * scope, using the detail captured when the callback was created.
     */
    class SendReplyCallback(private val activity: ReadMarkDetailActivity, private val detail: ReadMarkDetail) : Function1<String, Unit> {
        override fun invoke(comment: String) {
            activity.launch { activity.sendReplyContinuation(detail, comment) }
        }
    }

    /** Sends the like or unlike of the thought, whose state the click has already flipped. */
    class ReadMarkDetailLikeCoroutine(private val detail: ReadMarkDetail, private val activity: ReadMarkDetailActivity) : suspend (CoroutineScope) -> Unit {
        /**
         * The like is sent for the captured detail's comment_id. The posted event, however, reads
         * activity.detail at callback time. Any field missing there becomes null, and the type
         * becomes an empty string.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            CommentController.commitCommentLike(detail.comment_id) {
                val current = activity.detail
                EventBus.getDefault().post(
                    ReadMarkListUpdateEvent(
                        "like",
                        current?.type ?: "",
                        current?.id,
                        null,
                        current?.is_like,
                        current?.like_count,
                        current?.reply_count
                    )
                )
            }
        }
    }
}
