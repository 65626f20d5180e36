/*
 * An error report form for a piece of reading content. Error types appear as tags in Chinese or
 * English, and SelectTagAdapter tracks the selected ones. checkInput requires at least one tag and
 * then a non-blank description, showing a toast for whichever check fails first. The title text
 * packs the intent extras and the selected tags into labelled lines.
 */
package com.mobile.shannon.pax.user.feedback

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.activity_report_error.*

class ReportErrorActivity : FeedBackActivity() {
    // Intent extras are read lazily and are null when absent; a missing extra shows up as the text
    // null in getTitleText.
    private val readId by lazy { intent.getStringExtra("read_id") }

    private val readType by lazy { intent.getStringExtra("read_type") }

    private val readTitle by lazy { intent.getStringExtra("read_title") }

    private val extraInfo by lazy { intent.getStringExtra("extra_info") }
    private val title = "内容错误报告页"

    val chineseErrorTypes = arrayListOf("错别字", "内容缺失", "章节错乱", "有乱码", "排版混乱", "其他")
    val englishErrorTypes = arrayListOf("Typo", "Missing content", "Chapter disorder", "Garbled code", "Typesetting confusion", "Others")
    lateinit var mAdapter: SelectTagAdapter

    override fun getLayoutId() = R.layout.activity_report_error

    override fun initViews() {
        super.initViews()
        // The language is chosen once, when the views are set up.
        mAdapter = SelectTagAdapter(if (isChinese()) { chineseErrorTypes } else { englishErrorTypes }, this, mTagList)
        mTagList.adapter = mAdapter
        mTagList.setOnTagClickListener(FeedBackEventListener(1, this))
    }

    override fun getPageName() = title

    override fun checkInput(): Boolean {
        val tips = mAdapter.selectedTags
        if (tips.isNullOrEmpty()) {
            ToastUtil.showToast(getString(R.string.select_at_least_one_type), false)
            return false
        }
        if (mFeedBackContentEt.text.toString().isBlank()) {
            ToastUtil.showToast(getString(R.string.fill_error_desc), false)
            return false
        }
        return true
    }

    override fun getContent(): String = mFeedBackContentEt.text.toString()

    // The selected tags are inserted through their toString.
    override fun getTitleText(): String  = "名称：$readTitle\nID：$readId\n类型：$readType\n错误类型：${mAdapter.selectedTags}\n其他信息：${extraInfo}\n"

    override fun applyHintsAndTitle() {
        // Nothing to do here
    }
}
