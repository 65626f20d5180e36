/*
 * Builds the expert-review order page. initData loads review types and word-limit specs at the
 * same time, sets the first of each as the default, and then asks for a price. The user can change
 * the type, word limit, region and turnaround, and each change calls updatePrice again. Tapping
 * either document button opens MyWorkChooseActivity. The chosen document comes back as a
 * PaxDocSelectedEvent, which sets docId. The release button stays disabled while a price request
 * is running, and on click it checks the policy checkbox and then docId.
 */
package com.mobile.shannon.pax.user.pitayaservice.expertreview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.PaxDocSelectedEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.pay.WechatBillPayStatus
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewType
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getAttrColor
import app.ui.view.setGone as hide
import app.ui.view.setVisible as show
import com.mobile.shannon.pax.read.appearance.ReadFontUtils as FontManager
import kotlinx.android.synthetic.main.activity_expert_review_task_release.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.util.isChinese
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.base.utils.SharedPrefsManager as UserPrefs
import com.mobile.shannon.pax.controllers.UserController as PitayaServiceRepo
import com.mobile.shannon.pax.mywork.MyWorkChooseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil.showToast

/**
 * 外教润色下单页
 */
class ExpertReviewTaskReleaseActivity : PaxBaseActivity() {
    private var pageTitle = "外教润色下单页"

    /**
     * -1 means no document chosen yet; it is checked on release.
     */
    private var docId = -1L
    /**
     * The current selections: typeCode, turnaround and wordLimit are the arguments passed to
     * getExpertReviewPrice. The empty strings stay empty until the lists load or the user picks a
     * value.
     */
    private var typeCode = ""
    private var wordLimit = ""
    /**
     * The two region toggles switch this between "USA" and "UK".
     */
    private var region = "USA"
    private var turnaround = "3d"

    /**
     * initData fills this from getExpertReviewTypes. findReviewType looks up picked labels in it.
     */
    private var reviewTypes = ArrayList<ExpertReviewType>()

    /**
     * Lazy, so the intent extra is read on first access. It is null when start was called with a
     * null serviceType.
     */
    private val initServiceType: String? by lazy {
        intent.getStringExtra("init_service_type")
    }

    /**
     * Returns an empty string when the name for the current language is null.
     */
    private fun getTypeDisplayName(type: ExpertReviewType): String {
        return if (isChinese()) type.zhName.orEmpty() else type.enName.orEmpty()
    }

    /**
     * Matches either language's name, so a label shown in the dialog maps back to its type in both
     * languages. If names repeat, the first match wins.
     */
    private fun findReviewType(name: String): ExpertReviewType? {
        return reviewTypes.find { it.enName == name || it.zhName == name }
    }

    /**
     * Lists the choices in a bottom sheet: which 0 picks the review type, 1 the word limit; a
     * pick re-requests the price.
     */
    private fun showSelectDialog(items: ArrayList<String>, which: Int) {
        DialogUtil.showSingleChoiceBottomDialog(this, items, null, true, { _, label ->
            if (which == 0) {
                // An unknown label ends the callback here, so no field changes and no price is
                // requested.
                val type = findReviewType(label) ?: return@showSingleChoiceBottomDialog
                mTypeTv.text = getTypeDisplayName(type)
                typeCode = type.type.toString()
                mLanguagePerfLayout.visibility = if (type.hasLanguagePerf) View.VISIBLE else View.GONE
            } else {
                wordLimit = label
                mWordLimitTv.text = label
            }
            // Both the type branch and the word-limit branch reach this line, so any successful
            // pick refreshes the price.
            updatePrice()
        }, {})
    }

    private fun showMessageDialog(message: String, title: String? = null, positiveText: String? = null) =
        DialogUtil.showMessageDialog(this, title, message, positiveText)

    override fun getLayoutId() = R.layout.activity_expert_review_task_release

    override fun initData() {
        // Both async blocks start right away in the same scope, so the two requests run side by
        // side and are only awaited below.
        launch {
            val reviewTypeResult = async {
                // re is true only if the callback got a non-empty list. The block returns whatever
                // re holds once getExpertReviewTypes has returned.
                var re = false
                PitayaServiceRepo.getExpertReviewTypes { types ->
                    if (types.isNotEmpty()) {
                        reviewTypes.clear()
                        reviewTypes.addAll(types)
                        // The first type returned becomes the default selection. The click
                        // listener is attached only when the list is non-empty.
                        mTypeTv.text = getTypeDisplayName(types[0])
                        typeCode = types[0].type.toString()
                        mLanguagePerfLayout.visibility = if (types[0].hasLanguagePerf) View.VISIBLE else View.GONE
                        mTypeLayout.setOnClickListener {
                            showSelectDialog(
                                ArrayList(types.map { item -> getTypeDisplayName(item) }),
                                0
                            )
                        }
                        re = true
                    }
                }
                re
            }
            val reviewSpecsResult = async {
                var re = false
                PitayaServiceRepo.getExpertReviewSpecs { resp ->
                    if (resp.isNotEmpty()) {
                        // spec goes through toString() here, so a null spec becomes the text
                        // "null". In the dialog list below, a null spec becomes an empty label
                        // instead.
                        wordLimit = resp[0].spec.toString()
                        mWordLimitTv.text = resp[0].spec
                        mWordLimitLayout.setOnClickListener {
                            showSelectDialog(ArrayList(resp.map { it.spec ?: "" }), 1)
                        }
                        re = true
                    }
                }
                re
            }
            val r1 = reviewTypeResult.await()
            // Empty types stop everything that follows, and the specs result is not even awaited.
            // The specs request still runs because its async was already started.
            if (!r1) return@launch
            val r2 = reviewSpecsResult.await()
            if (!r2) return@launch

            // Copied into a local so the null and blank check can smart-cast it.
            val initServiceTypeVal = initServiceType
            if (!initServiceTypeVal.isNullOrBlank()) {
                // Compares the type field with the intent extra, not the display name. If nothing
                // matches, the first type from the list stays selected.
                val initReviewType = reviewTypes.find { it.type == initServiceTypeVal }
                initReviewType?.let {
                    mTypeTv.text = getTypeDisplayName(it)
                    typeCode = it.type.toString()
                    mLanguagePerfLayout.visibility = if (it.hasLanguagePerf) View.VISIBLE else View.GONE
                }
            }

            // The first price request, made only after both lists are loaded and any initial
            // service type is applied.
            updatePrice()
        }
    }

    override fun getPageName() = pageTitle

    override fun initViews() {
        setStatusBarStyle("white")
        window.statusBarColor = ContextCompat.getColor(this, R.color.pitaya_dark_green2)

        setSupportActionBar(mToolbar)

        mCollapsingToolbarLayout.title = getString(R.string.expert_review)
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(FontManager.getTypeface("Quicksand"))
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE)
        mCollapsingToolbarLayout.setExpandedTitleTypeface(FontManager.getTypeface("Quicksand"))

        mBackBtn.setOnClickListener { finish() }

        PaxApplication.getInstance().isShannonTheme()
        // Replaces every occurrence of the brand name in the policy text. The replacement is not
        // scanned again, so it is not expanded twice.
        mUserPolicyTv.text = getString(R.string.foreign_teacher_opt_policy).replace(
            "火龙果",
            "火龙果写作版"
        )
        mHintBtn.setOnClickListener {
            showMessageDialog(
                getString(R.string.foreign_teacher_opt_basic_info_desc),
                positiveText = getString(R.string.ok),
            )
        }
        // Stops the parent from intercepting the touch so the message box can scroll inside a
        // scrolling parent. ACTION_SCROLL allows interception again. Returning false leaves the
        // normal EditText handling in place.
        mMessageEt.setOnTouchListener { v, event ->
            if (v?.id == R.id.mMessageEt) {
                v.parent?.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        mAgreeCheckBox.apply {
            // UserPrefs is shared. If it points at another file, it is rebound to "pax_user", and
            // that also changes where other callers of UserPrefs read and write.
            if (UserPrefs.fileName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                UserPrefs.sharedPreferences = sharedPreferences
                UserPrefs.editor = sharedPreferences.edit()
                UserPrefs.fileName = "pax_user"
            }
            // The default is false, so the box starts unchecked until the user has ticked it once.
            // Each change is saved right away through the listener below.
            isChecked = UserPrefs.sharedPreferences.getBoolean("EXPERT_REVIEW_AGREE_USER_POLICY", false)
            setOnCheckedChangeListener { _, value ->
                UserPrefs.editor.putBoolean("EXPERT_REVIEW_AGREE_USER_POLICY", value).apply()
            }
        }

        mAgreeText.setOnClickListener {
            val t = getString(R.string.foreign_teacher_opt_policy).replace(
                "火龙果",
                "火龙果写作版"
            )
            showMessageDialog(
                t,
                title = getString(R.string.expert_review_basic_intro),
                positiveText = getString(R.string.ok),
            )
        }

        mChooseArticleLayout.setOnClickListener {
            startActivity(Intent(this, MyWorkChooseActivity::class.java))
        }

        mChangeDocBtn.setOnClickListener {
            startActivity(Intent(this, MyWorkChooseActivity::class.java))
        }

        // Each toggle pair works the same way: set the field, ask for the price, then highlight
        // the tapped view and clear its partner.
        mUSATv.setOnClickListener {
            region = "USA"
            updatePrice()
            applySelectedStyle(mUSATv)
            applyUnselectedStyle(mUKTv)
        }

        mUKTv.setOnClickListener {
            region = "UK"
            updatePrice()
            applySelectedStyle(mUKTv)
            applyUnselectedStyle(mUSATv)
        }

        m3daysTv.setOnClickListener {
            turnaround = "3d"
            updatePrice()
            applySelectedStyle(m3daysTv)
            applyUnselectedStyle(m24hoursTv)
        }

        m24hoursTv.setOnClickListener {
            turnaround = "24h"
            updatePrice()
            applySelectedStyle(m24hoursTv)
            applyUnselectedStyle(m3daysTv)
        }

        // Strikes through the original price, which updatePrice shows only when it differs from
        // the actual price.
        mOriginPriceTv.paintFlags = mOriginPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The agreement is checked before the document, so with neither set only the policy toast
        // appears.
        mReleaseBtn.setOnClickListener {
            if (!mAgreeCheckBox.isChecked) {
                showToast(getString(R.string.please_agree_copyright_policy))
                return@setOnClickListener
            }
            if (docId == -1L) {
                showToast(getString(R.string.please_choose_texts))
                return@setOnClickListener
            }
        }
    }

    /**
     * Marks a toggle as chosen with the main text colour and the rounded background.
     */
    fun applySelectedStyle(view: QuickSandFontTextView) {
        view.setTextColor(getAttrColor(R.attr.mainTextColor))
        view.background = ContextCompat.getDrawable(this, R.drawable.shape_round_corner_content_bg_8)
    }

    /**
     * Clearing the background leaves only the lighter text colour to show the option is not
     * chosen.
     */
    fun applyUnselectedStyle(view: QuickSandFontTextView) {
        view.setTextColor(getAttrColor(R.attr.mainTextColorLight))
        view.background = null
    }

    @SuppressLint("SetTextI18n")
    fun updatePrice() {
        mReleaseBtn.isEnabled = false
        launch {
            PitayaServiceRepo.getExpertReviewPrice(typeCode, turnaround, wordLimit) {
                mReleaseBtn.isEnabled = true
                mRealPriceTv.text = "¥" + it.actualPrice
                if (it.price != null && it.price != it.actualPrice) {
                    mOriginPriceTv.show(true)
                    mOriginPriceTv.text = "¥" + it.price
                } else {
                    mOriginPriceTv.hide(true)
                }
                // The description shows only when it has non-blank text. Otherwise the view is
                // hidden.
                if (!it.description.isNullOrBlank()) {
                    mPriceDescriptionTv.show(true)
                    mPriceDescriptionTv.text = it.description
                } else {
                    mPriceDescriptionTv.hide(true)
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly. An event with a null paxDoc
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePaxDocSelectedEvent(event: PaxDocSelectedEvent) {
        val paxDoc = event.paxDoc ?: return
        mDocLayout.show(true)
        mChooseArticleLayout.hide(true)
        // Any paxId other than -1 lets release pass its document check.
        docId = paxDoc.paxId
        mDocTitleTv.text = paxDoc.metadata?.title()
        // Only DeltaFile metadata has text to preview. Other metadata types clear the description.
        mDescTv.text = (paxDoc.metadata as? DeltaFile)?.text
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWechatBillPayStatus(event: WechatBillPayStatus) {
    }

    /**
     * Does nothing for a null context. The service type is added to the intent only when non-null,
     * and initServiceType reads it back under the same key.
     */
    companion object ActivityStarter {
        fun start(activity: Context?, serviceType: String?) {
            activity ?: return
            val intent = Intent(activity, ExpertReviewTaskReleaseActivity::class.java)
            serviceType?.let { intent.putExtra("init_service_type", it) }
            activity.startActivity(intent)
        }
    }
}
