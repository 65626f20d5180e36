/*
 * Shows a writing-polish screen where the user types or imports text and then sees the original
 * beside the rewritten version. The shown response's sentence_map pairs a range in the original
 * with a range in the result. Each range becomes a clickable span in both panes, and tapping one
 * highlights the pair and scrolls the other pane to it. Text the rewrite inserted, found with
 * TextDiff, is drawn bold and coloured. When a "history_data" extra parses, that stored response
 * and its time are shown; relations keep their current highlight spans in before_span and
 * after_span.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.ui.view.addTextChangedCallback
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import app.ui.view.setGone
import app.ui.view.setVisible

import com.google.gson.Gson
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.controllers.DeviceHelper as ThemeController
import com.mobile.shannon.pax.entity.algo.SentenceRelation
import com.mobile.shannon.pax.entity.algo.WritingPolishLeftTimesResponse
import com.mobile.shannon.pax.entity.algo.WritingPolishResponse
import com.mobile.shannon.pax.util.DocumentPathResolver
import com.mobile.shannon.pax.util.TextDiff
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.getPathFromUri
import com.mobile.shannon.pax.util.isChinese

import kotlinx.android.synthetic.main.activity_writing_polish.*
import kotlinx.coroutines.launch

class WritingPolishActivity : PaxBaseActivity() {

    override fun getPageName(): String {
        return "作文提分页"
    }

    /**
     * Built by showResult and then changed in place by SentenceClickSpan. Null until the first
     * result is shown, so the ?. calls on them do nothing before then.
     */
    private var sourceSpannable: SpannableString? = null
    private var targetSpannable: SpannableString? = null

    /**
     * One instance is attached per relation in each pane, and both share the same
     * SentenceRelation, so highlight state lives on the relation and not in the span.
     */
    inner class SentenceClickSpan(private val relation: SentenceRelation) : ClickableSpan() {
        private val highlightColor = Color.parseColor(if (ThemeController.isDarkMode()) "#aa22351E" else "#99BEF9AD")

        override fun onClick(widget: View) {
            // Clicking a relation toggles it. On the first click both spans are null, so both get
            // added and this turns true. On the second click both exist and are removed, and it
            // ends false, so there is no scroll.
            var highlightAdded = false
            // 移除旧高亮
            response?.sentence_map?.forEach { rel ->
                if (rel != relation) {
                    // Only the other relations are cleared here; the clicked relation's own
                    // highlight is left for the toggle below.
                    if (rel.before_span != null) {
                        sourceSpannable?.removeSpan(rel.before_span)
                        rel.before_span = null
                    }
                    if (rel.after_span != null) {
                        targetSpannable?.removeSpan(rel.after_span)
                        rel.after_span = null
                    }
                }
            }
            // 替换span
            mSourceTv.setText(sourceSpannable)
            mTargetTv.setText(targetSpannable)
            // 添加高亮
            if (relation.before_span == null) {
                try {
                    sourceSpannable?.let {
                        val span = BackgroundColorSpan(highlightColor)
                        relation.before_span = span
                        // before_span is assigned before setSpan, so it stays set even when
                        // setSpan throws for a range outside the text.
                        it.setSpan(span, relation.before_start, relation.before_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Throwable) {
                    Log.e("pitaya", e.stackTraceToString())
                }
                // Set whenever the source highlight was absent, even if sourceSpannable is null.
                highlightAdded = true
            } else {
                sourceSpannable?.removeSpan(relation.before_span)
                relation.before_span = null
            }
            if (relation.after_span == null) {
                try {
                    targetSpannable?.let {
                        val span = BackgroundColorSpan(highlightColor)
                        relation.after_span = span
                        it.setSpan(span, relation.after_start, relation.after_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Throwable) {
                    Log.e("pitaya", e.stackTraceToString())
                }
            } else {
                targetSpannable?.removeSpan(relation.after_span)
                relation.after_span = null
                // Removing the target highlight means this click switched the pair off, so no
                // scroll follows.
                highlightAdded = false
            }
            // 替换span
            mSourceTv.setText(sourceSpannable)
            mTargetTv.setText(targetSpannable)
            // 联动滚动
            if (highlightAdded) {
                val tv = widget as? TextView
                // The start of the matching range in the other pane: a source click targets
                // after_start and a target click targets before_start. A widget without one of the
                // two tags gives -1, which skips scrolling.
                var destIndex: Int? = when (widget.tag) {
                    "source_tv" -> {
                        relation.after_start
                    }
                    "target_tv" -> {
                        relation.before_start
                    }
                    else -> {
                        -1
                    }
                }
                if (destIndex != null && destIndex >= 0) {
                    var text: String? = null
                    if (tv?.tag == "source_tv") {
                        text = mTargetTv.text.toString()
                    } else if (tv?.tag == "target_tv") {
                        text = mSourceTv.text.toString()
                    }
                    if (text != null) {
                        // The measuring view holds the other pane's text up to destIndex, and its
                        // laid-out height is used as the y of that position. For example, 10
                        // wrapped lines of lineHeight 50 give h = 500, and the scroll goes to 400,
                        // so the sentence lands a little below the top edge.
                        mMeasureTv.text = text.substring(0, minOf(destIndex, text.length))
                        val h = mMeasureTv.layout.height
                        val l = mMeasureTv.lineHeight
                        if (tv?.tag == "source_tv") {
                            mTargetScrollView.smoothScrollToY(h - l * 2)
                        } else if (tv?.tag == "target_tv") {
                            mSourceScrollView.smoothScrollToY(h - l * 2)
                        }
                    }
                }
            }
        }

        // 不改变文字样式：无下划线、无链接颜色
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    /**
     * The result currently shown; the copy buttons and mPolishBtn read it, and its sentence_map
     * relations carry the highlight state.
     */
    var response: WritingPolishResponse? = null

    /**
     * While true, typing does not update the counter or clear button; showResult resets it to
     * false.
     */
    var isPolishing = false

    /** The history entry shown, under the name the split-out click listener reads. */
    val initialData get() = historyResponse

    /** The hint dialog's confirm: it only closes. */
    object HintDialogCallback : () -> Unit {
        override fun invoke() {}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_writing_polish
    }

    override fun initData() {
        // The remaining-uses count is fetched only in the normal input mode; onResume applies the
        // same rule.
        if (historyResponse == null) {
            updateTimes()
        }
    }

    override fun initViews() {
        // SentenceClickSpan.onClick reads these tags to decide which pane to scroll.
        mSourceTv.tag = "source_tv"
        mTargetTv.tag = "target_tv"
        mWhiteCoverView.setBackgroundColor(Color.parseColor(if (ThemeController.isDarkMode()) "#8a000000" else "#8aFFFFFF"))
        mResultTvLayout.background = ContextCompat.getDrawable(this, if (ThemeController.isDarkMode()) R.drawable.shape_gradient5 else R.drawable.shape_gradient4)
        mBackBtn.setOnClickListener {
            finish()
        }
        mHistoryBtn.setOnClickListener {
            startActivity(Intent(this, WritingPolishHistoryActivity::class.java))
        }
        mInputEt.addTextChangedCallback {
            afterTextChangedListener = {
                if (!isPolishing) {
                    var length = it.toString().length
                    mClearInputBtn.visibility = if (length > 0) View.VISIBLE else View.GONE
                    if (length == 0) {
                        length = 0
                    }
                    mInputCountTv.text = length.toString()
                }
            }
        }
        mBrushBtn.setOnClickListener(WritingPolishClickListener(this, 5))
        // Returning true consumes every touch, so views under the cover get no input while it is
        // shown.
        mWhiteCoverView.setOnTouchListener { _, _ ->
            true
        }
        mHintIv.setOnClickListener {
            DialogUtil.showMessageDialog(this,
                    title = PaxApplication.appContext.getString(R.string.hint),
                    message = getString(R.string.writing_polish_hint),
                    positiveBtnTitle = getString(R.string.got_it),
                    positiveBtnAction = {}
            )
        }
        mImportBtn.setOnClickListener {
            // Any openable file can be picked; onActivityResult filters by extension under request
            // code 990.
            val chooseIntent = Intent(Intent.ACTION_GET_CONTENT)
            chooseIntent.type = "*/*"
            chooseIntent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(chooseIntent, 990)
        }
        mPolishBtn.setOnClickListener { _ ->
            if (mResultLayout.visibility == View.VISIBLE) {
                // When a result is on screen, it replaces the input before the brush action runs,
                // so the next polish works on the rewritten text.
                mInputEt.setText(response?.result)
            }
            mBrushBtn.performClick()
        }
        mCopySourceBtn.setOnClickListener {
            AppFunctionHelper.copyToClipboard(this, response?.sentence ?: "")
        }
        mCopyTargetBtn.setOnClickListener {
            AppFunctionHelper.copyToClipboard(this, response?.result ?: "")
        }
        if (historyResponse != null) {
            mHistoryBtn.setGone(true)
            mTimeTv.setVisible(true)
            // The stored timestamp is multiplied by 1000 before formatting; a missing extra gives
            // -1.
            mTimeTv.text = CoroutineUtils.TimeFormatter.format(timestamp * 1000)
            showResult(historyResponse)
        }
    }

    private val timestamp by lazy {
        intent.getLongExtra("timestamp", -1)
    }

    /**
     * Parsed once from the "history_data" extra. A missing extra or malformed JSON yields null,
     * and null means the normal input mode.
     */
    val historyResponse: WritingPolishResponse? by lazy {
        try {
            Gson().fromJson(intent.getStringExtra("history_data"), WritingPolishResponse::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    fun showResult(newResponse: WritingPolishResponse?) {
        // A null response leaves the screen unchanged.
        if (newResponse == null) {
            return
        }
        isPolishing = false
        mWhiteCoverView.setGone(true)
        mProgressBar.setGone(true)
        mBrushBtn.setGone(true)
        mInputLayout.fadeOut()
        mResultLayout.fadeIn()

        // Runs even when showing a history entry, unlike initData and onResume.
        updateTimes()

        response = newResponse

        sourceSpannable = SpannableString(newResponse.sentence)
        targetSpannable = SpannableString(newResponse.result)

        // LinkMovementMethod is what makes taps reach ClickableSpan.onClick.
        mTargetTv.movementMethod = LinkMovementMethod.getInstance()

        // 加粗并着色新增文本
        val highlightRanges = mutableListOf<Pair<Int, Int>>()
        // Walks the result text. Each equal or inserted token is counted with one following
        // separator character; deletions are absent from the result, so they don't move the index.
        var index = 0
        TextDiff.diff(newResponse.sentence, newResponse.result, true).forEach { dr ->
            when (dr.type) {
                TextDiff.DiffType.equal -> {
                    index += dr.content.length + 1
                }
                TextDiff.DiffType.insert -> {
                    val start = index
                    var end = index + dr.content.length + 1
                    if (newResponse.result?.isNotBlank() == true && end > newResponse.result!!.length) {
                        end = newResponse.result!!.length
                    }
                    highlightRanges.add(Pair(start, end))
                    index += dr.content.length + 1
                }
                else -> {
                    // 删除的内容不在结果文本中，不移动位置
                }
            }
        }
        // Colour and bold are set in separate try blocks, so a bad range failing one still lets
        // the other be attempted.
        highlightRanges.forEach {
            try {
                targetSpannable?.setSpan(
                        ForegroundColorSpan(Color.parseColor("#008B73")),
                        it.first,
                        it.second,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Throwable) {
                Log.e("pitaya", e.stackTraceToString())
            }
            try {
                targetSpannable?.setSpan(
                        StyleSpan(Typeface.BOLD),
                        it.first,
                        it.second,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Throwable) {
                Log.e("pitaya", e.stackTraceToString())
            }
        }

        // 高亮句子
        response?.sentence_map?.forEach {
            try {
                targetSpannable?.setSpan(
                        SentenceClickSpan(it),
                        it.after_start,
                        it.after_end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Throwable) {
                Log.e("pitaya", e.stackTraceToString())
            }
        }

        mTargetTv.text = targetSpannable

        mSourceTv.movementMethod = LinkMovementMethod.getInstance()

        // 高亮句子
        response?.sentence_map?.forEach {
            try {
                sourceSpannable?.setSpan(
                        SentenceClickSpan(it),
                        it.before_start,
                        it.before_end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Throwable) {
                Log.e("pitaya", e.stackTraceToString())
            }
        }

        mSourceTv.text = sourceSpannable
    }

    /**
     * The polish request's callback result is cast to WritingPolishLeftTimesResponse. In English,
     * left = 1 with resource_type "daily" sets "Today ", "1" and " time left."; any other
     * resource_type gets no period word.
     */
    fun updateTimes() {
        launch {
            AlgoApiRepository.requestPolish { response ->
                val it = response as WritingPolishLeftTimesResponse
                mTimesTv.text = it.left.toString()
                mHintTv0.text = if (isChinese()) {
                    when (it.resource_type) {
                        "monthly" -> "本月剩余"
                        "daily" -> "今日剩余"
                        else -> "剩余"
                    }
                } else {
                    when (it.resource_type) {
                        "monthly" -> "This month "
                        "daily" -> "Today "
                        else -> ""
                    }
                }
                mHintTv1.text = if (isChinese()) {
                    "篇"
                } else {
                    " ${if (it.left == 1) "time" else "times"} left."
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Acts only on a successful pick made by mImportBtn's request code.
        if (resultCode == Activity.RESULT_OK && requestCode == 990) {
            val uri = intent?.data
            if (uri != null) {
                // DocumentPathResolver is tried first, and getPathFromUri is used only if it
                // throws.
                val path = try {
                    DocumentPathResolver.resolvePath(this, uri)
                } catch (e: Throwable) {
                    getPathFromUri(uri)
                }
                if (path.isBlank()) {
                    ToastUtil.showToast(getString(R.string.failed_to_get_file_path), false)
                } else {
                    // The suffix keeps its dot and is lowercased, so "notes.TXT" gives ".txt". A
                    // path without a dot gives "" and is rejected, as is "a.b/file", whose suffix
                    // is ".b/file".
                    val suffix = if (path.isNotBlank()) {
                        val index = path.lastIndexOf(".")
                        if (index >= 0) {
                            try {
                                path.substring(index, path.length).lowercase()
                            } catch (e: Throwable) {
                                ""
                            }
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                    // Only these four extensions are uploaded; anything else shows the
                    // invalid-file toast.
                    if (suffix in listOf(".txt", ".md", ".doc", ".docx")) {
                        launch {
                            UploadDocumentCoroutine(path)
                        }
                    } else {
                        Toast.makeText(
                                PaxApplication.appContext,
                                PaxApplication.appContext.getString(R.string.choose_file_invalid_hint),
                                Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back goes through the same handler as the on-screen back button, which calls finish().
        mBackBtn.performClick()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the count whenever the screen returns to the foreground, including on return
        // from the history list.
        if (historyResponse == null) {
            updateTimes()
        }
    }

    fun findViewByIdCached(id: Int): View? = findViewById(id)
}
