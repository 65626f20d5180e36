/*
 * A complaint form built on FeedBackActivity, which drives the flow while this class supplies the
 * layout, page name, title, validation and submitted text. checkInput checks name, phone and
 * content in that order. It stops at the first blank field, outlining it in red and showing its
 * required label. getContent joins the three fields, plus an optional extra_info intent string,
 * into one labelled block. applyHintsAndTitle sets bilingual labels and attaches a change listener
 * to each field.
 */
package com.mobile.shannon.pax.user.feedback

import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.R
import app.ui.view.addTextChangedCallback
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_report_aigc.*

class ReportAIGCActivity : FeedBackActivity() {
    private val title = "AIGC举报页"
    // Read lazily on first use, after the intent is available; it is null when the extra is
    // absent.
    private val extraInfo by lazy { intent.getStringExtra("extra_info") }

    override fun getLayoutId() = R.layout.activity_report_aigc

    override fun getPageName() = title

    // Each branch returns immediately, so at most one field is marked per call even if several are
    // blank.
    override fun checkInput(): Boolean {
        if (mNameEt.text.toString().isBlank()) {
            mNameEt.background = ContextCompat.getDrawable(this, R.drawable.shape_red_stroke_white_bg_radius_8)
            mNameRequiredTv.setVisible(true)
            return false
        }
        if (mPhoneEt.text.toString().isBlank()) {
            mPhoneEt.background = ContextCompat.getDrawable(this, R.drawable.shape_red_stroke_white_bg_radius_8)
            mPhoneRequiredTv.setVisible(true)
            return false
        }
        if (mContentEt.text.toString().isBlank()) {
            mContentEt.background = ContextCompat.getDrawable(this, R.drawable.shape_red_stroke_white_bg_radius_8)
            mContentRequiredTv.setVisible(true)
            return false
        }
        return true
    }

    // For example, name A, phone 1 and no extra_info give the name line, then the phone line, then
    // the content line, with no extra-info line between them.
    override fun getContent() = "姓名：" + mNameEt.text + "\n手机号：" + mPhoneEt.text + "\n" +
            (if (extraInfo.isNullOrBlank()) "" else "其他信息：$extraInfo\n") + "投诉举报内容：" + mContentEt.text

    override fun getTitleText() = "投诉举报"

    override fun applyHintsAndTitle() {
        // The status bar takes the content background color so it blends with the form.
        setStatusBarColor(CoroutineUtils.getThemeColor(this, R.attr.contentBackgroundColor))
        mDescTv.text = CoroutineUtils.getBilingualText("投诉举报处理流程与反馈时限规定：\n1、 用户可通过该表单投诉举报问题。\n2、 系统接收信息后，工作人员将在2-5个工作日内对其进行处理，并对用户的个人信息采取必要的保密措施。\n3、 工作人员应对涉及重要事件，如BUG漏洞，会向公司高层领导上报，必要时还要将相关情况汇报给国家互联网应急中心等有关部门。\n4、 根据情况，工作人员可能会直接与投诉举报者及被投诉举报者取得联系，以解决问题并反馈处理结果。", "Regulations on complaint and reporting processing process and feedback time limit:\n\n" +
                "1. Users can file complaints and report issues through this form.\n\n" +
                "2. After the system receives the information, the staff will process it within 2-5 working days and take necessary confidentiality measures for the user's personal information.\n\n" +
                "3. Staff will report important events, such as bugs, to the company's senior leadership and, if necessary, to relevant departments such as the National Internet Emergency Center.\n\n" +
                "4. Depending on the situation, staff may directly contact the complainant and the respondent to resolve the issue and provide feedback on the outcome.")
        mNameTv.text = CoroutineUtils.getBilingualText("您的姓名*", "Your name*")
        mPhoneTv.text = CoroutineUtils.getBilingualText("您的手机号码*", "Your phone number*")
        mContentTv.text = CoroutineUtils.getBilingualText("请输入投诉举报内容*", "Please input your report content*")

        // Each block sets afterTextChangedListener on its own receiver; the content listener is
        // also handed that receiver.
        mNameEt.addTextChangedCallback { afterTextChangedListener = NameFieldChangeListener(this@ReportAIGCActivity) }
        mPhoneEt.addTextChangedCallback { afterTextChangedListener = PhoneFieldChangeListener(this@ReportAIGCActivity) }
        mContentEt.addTextChangedCallback { afterTextChangedListener = ContentFieldChangeListener(this@ReportAIGCActivity, this) }
    }
}
