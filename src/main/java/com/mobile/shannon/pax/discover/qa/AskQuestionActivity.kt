/*
 * Screen where the user writes a question, optionally tied to a passage of something being read.
 * Callers launch it through start, which packs the source id, type, quoted text, title and passage
 * indices into the Intent. The activity reads these lazily, shows the quoted source only when an
 * id is present, and wires the back and send buttons and the text watcher. Submitting saves the
 * question as an open read mark of type "question", then shows a toast, posts a list update over
 * EventBus and closes.
 */
package com.mobile.shannon.pax.discover.qa

import android.content.Context
import android.content.Intent
import app.ui.view.addTextChangedCallback
import app.ui.view.setGone
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_ask_question.*

/**
 * 问答提问页
 */
class AskQuestionActivity : PaxBaseActivity() {

    override fun getPageName() = "问答提问页"

    private val readId by lazy {
        intent.getStringExtra("read_id")
    }

    private val readType by lazy {
        intent.getStringExtra("read_type")
    }

    private val originContent by lazy {
        intent.getStringExtra("origin_content")
    }

    private val extraTitle by lazy {
        intent.getStringExtra("title")
    }

    // A null index passed to start reads back here as DEFAULT_INT, and submitQuestionCoroutine
    // turns any negative value into null.
    private val startIndex by lazy { intent.getIntExtra("start", DEFAULT_INT) }

    private val endIndex by lazy { intent.getIntExtra("end", DEFAULT_INT) }

    private val positionIndex by lazy { intent.getIntExtra("position", DEFAULT_INT) }

    companion object IntentLauncher {
        /**
         * Sentinel for an absent index; because it is negative, the >= 0 checks on submit treat it
         * as missing.
         */
        private const val DEFAULT_INT = -999

        fun start(
            context: Context,
            readId: String?,
            readType: String?,
            originContent: String?,
            title: String?,
            startIndex: Int?,
            endIndex: Int?,
            positionIndex: Int?
        ) {
            val intent = Intent(context, AskQuestionActivity::class.java)
            intent.putExtra("read_id", readId)
            intent.putExtra("read_type", readType)
            intent.putExtra("origin_content", originContent)
            intent.putExtra("title", title)
            intent.putExtra("start", startIndex)
            intent.putExtra("end", endIndex)
            intent.putExtra("position", positionIndex)
            context.startActivity(intent)
        }

        fun startWithoutArgs(context: Context) {
            // Opens a question with no source, so the source block stays hidden and every index
            // falls back to DEFAULT_INT.
            start(context, null, null, null, null, null, null, null)
        }
    }

    override fun getLayoutId() = R.layout.activity_ask_question

    override fun initData() {

    }

    override fun initViews() {
        mBackBtn.setOnClickListener(AskQuestionClickListener(this, 0))
        // The quoted-source block is hidden whenever readId is null or blank, even if
        // originContent is set.
        mSourceLayout.setGone(readId?.isNotBlank() != true)
        mSourceTv.text = originContent
        mSourceDiscoverTitleTv.text = extraTitle
        if (originContent?.isNotBlank() == true) {
            mContentEt.hint = getString(R.string.input_question_hint1)
        }
        mContentEt.addTextChangedCallback {
            afterTextChangedListener = AskQuestionTextChangedListener(this@AskQuestionActivity)
        }
        mSendBtn.setOnClickListener(AskQuestionClickListener(this, 1))
    }

    // The trailing lambda receives the created mark. Its markId is posted in the update event
    // before the screen finishes, so listeners can refresh their mark lists.
    suspend fun submitQuestionCoroutine(question: StringBuffer) {
        ReadController.createReadMark(
            readId, readType, question.toString(), originContent,
            listPosition = positionIndex.takeIf { it >= 0 },
            startIndex = startIndex.takeIf { it >= 0 },
            endIndex = endIndex.takeIf { it >= 0 },
            isOpen = true,
            readTitle = extraTitle,
            markType = "question"
        ) {
            ToastUtil.showToast(getString(R.string.ask_question_success_hint), false)
            EventBus.getDefault()
                .post(ReadMarkListUpdateEvent("create", "question", it.markId))
            finish()
        }
    }
}
