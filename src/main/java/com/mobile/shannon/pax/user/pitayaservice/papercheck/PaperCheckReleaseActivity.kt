/*
 * Runs the order screen for a paper duplicate check. The user picks a document, either a saved
 * PaxDoc delivered by PaxDocSelectedEvent or a Word file from the system picker, and it is
 * uploaded. The server response fills up to four product cards. Both upload paths end in
 * onUploadResult, which rebuilds the cards through the setup methods and refreshProductCards,
 * stores the returned ids and clicks again the card numbered by selectedProduct. The fields
 * selectedDoc, filePath, selectedResource, originalDocId and selectedProduct are shared state:
 * validateSelection checks them before updateBottomPayUI chooses between spending a remaining
 * check and paying. A payment status event for the pending order then reloads resources, uploads
 * the current document again or offers the report.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.BottomSheetUtils as DeviceUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.PaxDocSelectedEvent
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.entity.event.ShowAIRewriteGuideEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.pay.WechatBillPayStatus
import com.mobile.shannon.pax.entity.pitayaservice.ResourceCheckInfo
import com.mobile.shannon.pax.entity.pitayaservice.UploadDocumentWithResourceCheckResponse
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.mywork.MyWorkChooseActivity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.util.DocumentPathResolver
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.write.guide.AIRewriteGuideActivity
import com.mobile.shannon.pax.write.guide.AIRewriteIntroductionActivity
import app.util.getAttrColor as getColorAttr
import app.util.getString as getStringRes
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setGone
import app.ui.view.setVisible
import java.io.File

/**
 * Keeps the document source, the upload ids, the chosen card and the pending order as mutable
 * fields. onUploadResult and the payment handler both read these fields and rebuild the card
 * styling from them, so any new path that changes them should leave them consistent with the
 * cards.
 */
@Suppress("RedundantVisibilityModifier")
public class PaperCheckReleaseActivity : PaxBaseActivity() {

    public companion object Launcher {

        public fun start(context: Context?) {
            // With a null context nothing starts and no analytics event is sent. Otherwise the
            // activity starts first and one event is tracked after it.
            context ?: return
            context.startActivity(Intent(context, PaperCheckReleaseActivity::class.java))
            AnalysisTracker.trackEvent(
                AnalysisCategory.STUDY,
                AnalysisEvent.PAPER_CHECK_INVOKED,
                listOf("paper_check")
            )
        }

        /**
         * 启动[AIRewriteGuideActivity]或者[AIRewriteIntroductionActivity]
         */
        public fun launchAiRewrite(context: Context?) {
            // Opens the guide only when vipInfo exists and vipWeight() is above 100. For example,
            // 101 opens the guide, while 100 or a missing vipInfo opens the introduction. The fade
            // transition is applied only when context is an Activity, because
            // overridePendingTransition is an Activity method.
            context ?: return
            if (UserController.userInfo?.vipInfo != null && UserController.userInfo?.vipInfo?.vipWeight()!! > 100) {
                context.startActivity(Intent(context, AIRewriteGuideActivity::class.java))
                (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                context.startActivity(Intent(context, AIRewriteIntroductionActivity::class.java))
                (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }

        /**
         * Both upload paths hand their response here. It fills the four cards, then
         * refreshProductCards restyles them, replacing the colors setupFreeProduct picked. The ids
         * stored here are the ones validateSelection requires. After that, the card chosen before
         * the upload is clicked again so its listener works on the new resource. If that resource
         * is missing or not effective, a toast shows the server's extra message or a default hint,
         * and the selection is cleared to -1.
         */
        @JvmStatic
        public fun onUploadResult(
            activity: PaperCheckReleaseActivity,
            response: UploadDocumentWithResourceCheckResponse
        ) {
            // with(activity) makes the passed instance the receiver, so the assignments below
            // write that activity's fields even though this is a companion function.
            with(activity) {
                // Setup products
                setupWanfangProducts(response.resources)
                setupEasyEssayProduct(response.easy_essay_resources)
                setupFreeProduct(response.free_resources)
                refreshProductCards()

                // Store IDs
                originalDocId = response.original_doc_id
                algorithmServiceOrderId = response.algorithm_service_order_id

                // Initial Selection and UI
                findViewCached<LinearLayout>(R.id.mDocLayout).setVisible(true)
                findViewCached<LinearLayout>(R.id.mChooseArticleLayout).setGone(true)
                findViewCached<QuickSandFontTextView>(R.id.mDocTitleTv).text = response.title
                findViewCached<QuickSandFontTextView>(R.id.mDescTv).text =
                    "${response.word_count}${getString(R.string.words2)}"
                // uploadPaxDocForCheck nulls filePath and the Word path sets it, so a PaxDoc gets
                // the generic file icon and an uploaded file gets the Word icon.
                findViewCached<ImageView>(R.id.mCoverIv)
                    .setImageResource(if (filePath.isNullOrBlank()) R.drawable.ic_file_other else R.drawable.ic_file_word)
                // 跳转到上次选中的
                when (selectedProduct) {
                    // A value of -1 means no card and falls to the empty else branch. Case 0 reads
                    // index 0 of resources, case 1 index 1, case 2 the first easy_essay resource
                    // and case 3 the first free resource. These match the lists the setup methods
                    // use for each card.
                    0 -> if (response.resources?.isNotEmpty() == true && response.resources!![0].isEffective()) {
                        findViewCached<LinearLayoutCompat>(R.id.mProductLayout0).performClick()
                    } else {
                        // takeIf keeps the server message only when it has non-blank text. A null
                        // or blank message falls back to the default hint.
                        ToastUtil.current(response.resources?.getOrNull(0)?.extra?.message().takeIf { it?.isNotBlank() == true } ?: getString(
                            R.string.paper_check_not_effective_hint
                        ), false)
                        // Clearing both fields and restyling leaves no card chosen, so
                        // validateSelection fails until another card is picked.
                        selectedResource = null
                        selectedProduct = -1
                        refreshProductCards()
                    }

                    // getOrNull(1) gives null for a list of one or no items, so the comparison
                    // with true fails and the else branch runs.
                    1 -> if (response.resources?.getOrNull(1)?.isEffective() == true) {
                        findViewCached<LinearLayoutCompat>(R.id.mProductLayout1).performClick()
                    } else {
                        ToastUtil.current(response.resources?.getOrNull(1)?.extra?.message().takeIf { it?.isNotBlank() == true } ?: getString(
                            R.string.paper_check_not_effective_hint
                        ), false)
                        selectedResource = null
                        selectedProduct = -1
                        refreshProductCards()
                    }

                    2 -> if (response.easy_essay_resources?.isNotEmpty() == true && response.easy_essay_resources!![0].isEffective()) {
                        findViewCached<LinearLayoutCompat>(R.id.mProductLayout2).performClick()
                    } else {
                        ToastUtil.current(response.easy_essay_resources?.getOrNull(0)?.extra?.message().takeIf { it?.isNotBlank() == true } ?: getString(
                            R.string.paper_check_not_effective_hint
                        ), false)
                        selectedResource = null
                        selectedProduct = -1
                        refreshProductCards()
                    }

                    3 -> if (response.free_resources?.isNotEmpty() == true && response.free_resources!![0].isEffective()) {
                        findViewCached<LinearLayoutCompat>(R.id.mProductLayout3).performClick()
                    } else {
                        ToastUtil.current(response.free_resources?.getOrNull(0)?.extra?.message().takeIf { it?.isNotBlank() == true } ?: getString(
                            R.string.paper_check_not_effective_hint
                        ), false)
                        selectedResource = null
                        selectedProduct = -1
                        refreshProductCards()
                    }
                    else -> {}
                }
            }
        }

        /**
         * Colors the first occurrence of number's decimal text found by indexOf. Blank or null
         * text, a number of 0 or below, or text without the number returns the text uncolored
         * (null becomes empty). For example, a free card with 0 left stays plain. With number 12
         * and "x12y", indexOf is 1 and the span covers 1 to 3.
         */
        @JvmStatic
        public fun highlightNumber(number: Int, original: String?): SpannableString {
            if (original.isNullOrBlank() || !original.contains("$number") || number <= 0) {
                return SpannableString(original.orEmpty())
            } else {
                val spannableString = SpannableString(original)
                val index = original.indexOf("$number")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#eb3471")),
                    index,
                    index + "$number".length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                return spannableString
            }
        }
    }

    /**
     * These are the two document sources. uploadPaxDocForCheck nulls filePath, and an accepted
     * Word upload nulls selectedDoc. isDocEmpty is true only when both are absent.
     */
    var selectedDoc: PaxDoc? = null
    var filePath: String? = null

    // 上传返回的 ID
    var originalDocId: String? = null
    /**
     * Each onUploadResult overwrites both ids. originalDocId must be non-blank for
     * validateSelection to pass.
     */
    var algorithmServiceOrderId: String? = null

    // Selection
    var selectedResource: ResourceCheckInfo? = null
    /**
     * Holds the chosen card, 0 to 3, or -1 for none. onUploadResult uses it to reselect the same
     * card after a new upload.
     */
    var selectedProduct = -1
    /**
     * Holds the pending order. Only payment events whose orderNo equals its orderNo are handled,
     * and its orderType picks what happens after payment.
     */
    var payInfo: PayInfo? = null

    val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int = R.layout.activity_paper_check_task_release

    override fun initViews() {
        setStatusBarStyle("white")
        window.statusBarColor = ContextCompat.getColor(this, R.color.pitaya_dark_pink)

        setSupportActionBar(findViewCached<Toolbar>(R.id.mToolbar))
        val collapsingToolbar = findViewCached<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout)
        collapsingToolbar.title = "查重"
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE)
        collapsingToolbar.setCollapsedTitleTypeface(ReadFontUtils.createTypeface("Quicksand"))
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT)
        collapsingToolbar.setExpandedTitleTypeface(ReadFontUtils.createTypeface("Quicksand"))

        // listeners
        findViewCached<ImageView>(R.id.mBackBtn).setOnClickListener(ReleaseClickListener(this, 0))
        // All these views share ReleaseClickListener and differ only by the integer passed. Values
        // 0 to 5 are assigned here, and 6 and 7 are assigned by updateBottomPayUI.
        findViewCached<QuickSandFontTextView>(R.id.mReportBtn).setOnClickListener(ReleaseClickListener(this, 1))
        findViewCached<ImageView>(R.id.mHintBtn).setOnClickListener(ReleaseClickListener(this, 2))
        findViewCached<QuickSandFontTextView>(R.id.mLearnMoreBtn).setOnClickListener(ReleaseClickListener(this, 3))
        findViewCached<LinearLayout>(R.id.mChooseArticleLayout).setOnClickListener(ReleaseClickListener(this, 4))
        findViewCached<QuickSandFontTextView>(R.id.mChangeDocBtn).setOnClickListener(ReleaseClickListener(this, 5))
        // Cards 0 and 1 start disabled and are enabled only when setupWanfangProducts fills them.
        // Cards 2 and 3 are not disabled here.
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout0).isEnabled = false
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout1).isEnabled = false
    }

    override fun initData() {
        // Starts two independent jobs. One is a resource refresh with no completion callback. The
        // other fetches the "check_rewrite" products and inflates one bundle card per product into
        // mCheckBundleContainer. An empty product list adds no cards.
        launch {
            this@PaperCheckReleaseActivity.launch { ResourceRefreshCoroutine(this@PaperCheckReleaseActivity, null) }

            UserController.fetchPaperProduct("check_rewrite") { products ->
                val container = findViewCached<LinearLayoutCompat>(R.id.mCheckBundleContainer)
                products.forEach { product ->
                    val bundleCard = View.inflate(this@PaperCheckReleaseActivity, R.layout.layout_paper_check_bundle, null)
                    // The product is stored as the purchase button's tag and is also passed to its
                    // click listener.
                    bundleCard.findViewById<View>(R.id.mCheckBundlePurchaseBtn0).tag = product
                    bundleCard.findViewById<TextView>(R.id.mCheckBundleTitle0).text = product.name
                    bundleCard.findViewById<TextView>(R.id.mCheckBundleDesc0).text = product.description
                    bundleCard.findViewById<TextView>(R.id.mCheckBundleCurrentPriceTv0).text =
                        "${product.current_price}${getStringRes(R.string.yuan, bundleCard)}"
                    bundleCard.findViewById<TextView>(R.id.mCheckBundleOriginalPriceTv0).apply {
                        // Assigning the flags replaces any earlier paint flags with strike-through
                        // plus anti-aliasing, so the original price is drawn crossed out.
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        text = "${product.original_price}${getStringRes(R.string.yuan, bundleCard)}"
                    }
                    bundleCard.findViewById<TextView>(R.id.mCheckBundlePurchaseBtn0).setOnClickListener(
                        ImagePreviewClickListener(16, this@PaperCheckReleaseActivity, product)
                    )
                    // Paddings are fractions of ScreenUtils.getScreenWidth(). The header gets 1/6 on phone layouts and
                    // 1/12 on pad layouts. Other layouts leave the header padding unchanged and
                    // only pad the bundle card halves.
                    if (DeviceUtils.isPhoneLayout()) {
                        // Example on a 1080 px wide screen: header 1080/6 = 180, left half 1080/13
                        // ≈ 83, right half 1080/15 = 72. The header padding is applied again for
                        // every product, with the same values each time.
                        val dp40 = (ScreenUtils.getScreenWidth() / 6f).toInt()
                        val dp30 = (ScreenUtils.getScreenWidth() / 13f).toInt()
                        val dp25 = (ScreenUtils.getScreenWidth() / 15f).toInt()
                        findViewCached<ConstraintLayout>(R.id.mHeaderContentContainer)
                            .setPadding(dp40, 0, dp40, 0)
                        bundleCard.findViewById<View>(R.id.mCheckBundleLeftLayout0)
                            .setPadding(dp30, 0, dp30, 0)
                        bundleCard.findViewById<View>(R.id.mCheckBundleRightLayout0)
                            .setPadding(dp25, 0, dp25, 0)
                    } else if (DeviceUtils.isPadLayout()) {
                        // On the same 1080 px screen the header gets 1080/12 = 90. The two card
                        // halves use the same divisors as the phone branch.
                        val dp60 = (ScreenUtils.getScreenWidth() / 12f).toInt()
                        val dp30 = (ScreenUtils.getScreenWidth() / 13f).toInt()
                        val dp25 = (ScreenUtils.getScreenWidth() / 15f).toInt()
                        findViewCached<ConstraintLayout>(R.id.mHeaderContentContainer)
                            .setPadding(dp60, 0, dp60, 0)
                        bundleCard.findViewById<View>(R.id.mCheckBundleLeftLayout0)
                            .setPadding(dp30, 0, dp30, 0)
                        bundleCard.findViewById<View>(R.id.mCheckBundleRightLayout0)
                            .setPadding(dp25, 0, dp25, 0)
                    } else {
                        val dp30 = (ScreenUtils.getScreenWidth() / 13f).toInt()
                        val dp25 = (ScreenUtils.getScreenWidth() / 15f).toInt()
                        bundleCard.findViewById<View>(R.id.mCheckBundleLeftLayout0)
                            .setPadding(dp30, 0, dp30, 0)
                        bundleCard.findViewById<View>(R.id.mCheckBundleRightLayout0)
                            .setPadding(dp25, 0, dp25, 0)
                    }
                    // Cards are appended in the order the products arrive.
                    container.addView(bundleCard)
                }
            }
        }
    }

    override fun getPageName(): String = "论文查重下单页"

    /**
     * Runs three checks in order: a document is present, then both a chosen resource and an upload
     * id exist, then that resource is effective. The first failure returns false. For example, a
     * set selectedResource with originalDocId still null fails the second check.
     */
    fun validateSelection(showToast: Boolean): Boolean {
        if (isDocEmpty()) {
            if (showToast) {
                ToastUtil.current(getString(R.string.please_choose_doc_first), false)
            }
            return false
        }
        if (selectedResource == null || originalDocId.isNullOrBlank()) {
            if (showToast) {
                ToastUtil.current(getString(R.string.please_select_paper_check_type), false)
            }
            return false
        }
        if (selectedResource?.isEffective() != true) {
            ToastUtil.current(
                selectedResource?.extra?.message().takeIf { it?.isNotBlank() == true } ?: getString(R.string.paper_check_not_effective_hint),
                false
            )
            return false
        }

        return true
    }

    /**
     * Empty means there is neither a PaxDoc nor a non-blank path. refreshProductCards styles cards
     * 0 to 2 as enabled while this is true.
     */
    fun isDocEmpty(): Boolean {
        return selectedDoc == null && filePath.isNullOrBlank()
    }

    // product layout
    fun refreshProductCards() {
        // Cards 0 to 2 look enabled while no document is chosen, or when their tag is an effective
        // ResourceCheckInfo. Card 3 needs an effective tag in every case. A card whose setup
        // failed has no tag, so the as? cast yields null and the card looks disabled once a
        // document exists. Only backgrounds and text colors change here; isEnabled and listeners
        // stay as the setup methods left them.
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout0).apply {
            val isEnabled = isDocEmpty() || (tag as? ResourceCheckInfo)?.isEffective() == true
            background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, if (isEnabled) R.drawable.shape_gray_stroke_round_corner else R.drawable.shape_gray_bg_round_corner)
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv0).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceSuffixTv0).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPricePrefixTv0).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv0).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
        }
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout1).apply {
            val isEnabled = isDocEmpty() || (tag as? ResourceCheckInfo)?.isEffective() == true
            background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, if (isEnabled) R.drawable.shape_gray_stroke_round_corner else R.drawable.shape_gray_bg_round_corner)
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv1).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceSuffixTv1).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPricePrefixTv1).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv1).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
        }
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout2).apply {
            val isEnabled = isDocEmpty() || (tag as? ResourceCheckInfo)?.isEffective() == true
            background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, if (isEnabled) R.drawable.shape_gray_stroke_round_corner else R.drawable.shape_gray_bg_round_corner)
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv2).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceSuffixTv2).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            findViewCached<QuickSandFontTextView>(R.id.mProductPricePrefixTv2).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv2).setTextColor(
                if (isEnabled) ContextCompat.getColor(this@PaperCheckReleaseActivity, R.color.pitaya_pink) else getColorAttr(
                    R.attr.mainTextColorLight
                )
            )
        }
        findViewCached<LinearLayoutCompat>(R.id.mProductLayout3).apply {
            // Card 3 only recolors its name. Its description keeps the text setupFreeProduct set.
            val isEnabled = (tag as? ResourceCheckInfo)?.isEffective() == true
            background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, if (isEnabled) R.drawable.shape_gray_stroke_round_corner else R.drawable.shape_gray_bg_round_corner)
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv3).setTextColor(getColorAttr(if (isEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
        }
    }

    // dialogs
    fun showDocSourceDialog() {
        // Dialog entries follow the order of titles. Index 0 opens the saved-document chooser, and
        // index 1 opens the system file picker limited to the two Word MIME types.
        val titles = arrayOf(getString(R.string.select_from_my_docs), getString(R.string.upload_word_doc))
        val icons = listOf(R.drawable.ic_doc1, R.drawable.ic_word)

        DiscoverHelper.createTypeChooserDialog(this, titles.toList(), icons, getString(R.string.select_paper)) { which, _ ->
            when (which) {
                0 -> startActivity(Intent(this@PaperCheckReleaseActivity, MyWorkChooseActivity::class.java))
                // onActivityResult compares against this request code 998 to send the picked file
                // to uploadWordFileForCheck, so the two values must stay equal.
                1 -> AppFunctionHelper.openFilePicker(
                    this@PaperCheckReleaseActivity,
                    arrayOf(
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    ),
                    998
                )
            }
        }
    }

    /**
     * Fills cards 0 and 1 from indexes 0 and 1 of resources. Each index has its own try, so a null
     * list or a one-item list hides only the card that cannot be filled: the !! or the index
     * throws, the catch logs, and the card is set gone. The same ResourceCheckInfo object gets
     * algorithm_type set, becomes the card's tag and is passed to its listener, so all three see
     * the same value.
     */
    fun setupWanfangProducts(resources: List<ResourceCheckInfo>?) {
        try {
            val info = resources!![0]
            info.algorithm_type = "wanfang"
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv0).text = info.name
            findViewCached<QuickSandFontTextView>(R.id.mProductDescTv0).text =
                if (info.times_left > 0)
                    highlightNumber(info.times_left, "剩余${info.times_left}次查重（限${info.words_limit}字/次）")
                else
                    info.description
            // Cards 0 and 1 show price_thousand_words, while card 2 shows production_price.
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv0).text = info.price_thousand_words.toString()
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout0).apply {
                tag = info
                isEnabled = true
                setOnClickListener(ProductClickListener(this, this@PaperCheckReleaseActivity, info, 0))
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "uploadDocumentWithResourceCheck resource 0 error")
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout0).setGone(true)
        }

        try {
            val info = resources!![1]
            info.algorithm_type = "wanfang"
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv1).text = info.name
            findViewCached<QuickSandFontTextView>(R.id.mProductDescTv1).text =
                if (info.times_left > 0)
                    highlightNumber(info.times_left, "剩余${info.times_left}次查重（限${info.words_limit}字/次）")
                else
                    info.description
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv1).text = info.price_thousand_words.toString()
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout1).apply {
                tag = info
                isEnabled = true
                setOnClickListener(ProductClickListener(this, this@PaperCheckReleaseActivity, info, 1))
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "uploadDocumentWithResourceCheck resource 1 error")
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout1).setGone(true)
        }
    }

    /**
     * Fills card 2 the same way, from the first item only, with a different algorithm_type. Any
     * failure, including a null or empty list, hides card 2.
     */
    fun setupEasyEssayProduct(resources: List<ResourceCheckInfo>?) {
        try {
            val info = resources!![0]
            info.algorithm_type = "easy_essay"
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv2).text = info.name
            findViewCached<QuickSandFontTextView>(R.id.mProductDescTv2).text =
                if (info.times_left > 0)
                    highlightNumber(info.times_left, "剩余${info.times_left}次查重（限${info.words_limit}字/次）")
                else
                    info.description
            findViewCached<QuickSandFontTextView>(R.id.mProductPriceTv2).text = info.production_price.toString()
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout2).apply {
                tag = info
                isEnabled = true
                setOnClickListener(ProductClickListener(this, this@PaperCheckReleaseActivity, info, 2))
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "uploadDocumentWithResourceCheck resource 0 error")
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout2).setGone(true)
        }
    }

    /**
     * Fills card 3 from the first free resource. Unlike the other cards, it shows the count text
     * even at zero, where highlightNumber leaves it uncolored, and it leaves algorithm_type
     * untouched. The background and name color chosen here by times_left are replaced right after
     * by refreshProductCards in onUploadResult, which decides by isEffective instead.
     */
    fun setupFreeProduct(resources: List<ResourceCheckInfo>?) {
        try {
            val info = resources!![0]
            findViewCached<QuickSandFontTextView>(R.id.mProductNameTv3).text = info.name
            findViewCached<QuickSandFontTextView>(R.id.mProductDescTv3).text =
                highlightNumber(info.times_left, "今日剩余${info.times_left}次查重（限${info.words_limit}字/次）")
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout3).apply {
                tag = info
                isEnabled = true
                if (info.times_left > 0) {
                    background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, R.drawable.shape_gray_stroke_round_corner)
                    findViewCached<QuickSandFontTextView>(R.id.mProductNameTv3).setTextColor(getColorAttr(R.attr.mainTextColor))
                } else {
                    background = ContextCompat.getDrawable(this@PaperCheckReleaseActivity, R.drawable.shape_gray_bg_round_corner)
                    findViewCached<QuickSandFontTextView>(R.id.mProductNameTv3).setTextColor(getColorAttr(R.attr.mainTextColorLight))
                }
                setOnClickListener(ProductClickListener(this, this@PaperCheckReleaseActivity, info, 3))
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "uploadDocumentWithResourceCheck resource 0 error")
            findViewCached<LinearLayoutCompat>(R.id.mProductLayout3).setGone(true)
        }
    }

    /**
     * Shows the bottom bar only after validateSelection(false) passes. If times_usable is above 0,
     * the bar offers one use of the resource and the button gets action 6. Otherwise it shows
     * price_single_calculate and action 7.
     */
    fun updateBottomPayUI() {
        if (!validateSelection(false)) {
            return
        }
        findViewCached<ConstraintLayout>(R.id.mBottomContainer).setVisible(true)
        // Checks left that cannot be used here trigger the word-limit hint. For example,
        // times_usable 0 with times_left 2 shows the toast and then continues into the paid branch
        // below.
        if (selectedResource!!.times_usable == 0 && selectedResource!!.times_left > 0) {
            ToastUtil.current(getString(R.string.paper_check_exceed_word_limit_hint), false)
        }
        if (selectedResource!!.times_usable > 0) {
            findViewCached<QuickSandFontTextView>(R.id.mTv).text = "消耗${selectedResource!!.name}查重次数"
            // The amount is the fixed count 1, with the unit and the per-check word limit shown in
            // mRealPriceTv1.
            findViewCached<QuickSandFontTextView>(R.id.mRealPriceTv).text = 1.toString()
            findViewCached<QuickSandFontTextView>(R.id.mRealPriceTv1).apply {
                setVisible(true)
                text = "次（限${selectedResource!!.words_limit}字/次）"
            }
            findViewCached<QuickSandFontTextView>(R.id.mReleaseBtn).apply {
                text = getStringRes(R.string.start_duplicate_check, this)
                setOnClickListener(ReleaseClickListener(this@PaperCheckReleaseActivity, 6))
            }
        } else {
            findViewCached<QuickSandFontTextView>(R.id.mTv).text = getString(R.string.payment_amount)
            findViewCached<QuickSandFontTextView>(R.id.mRealPriceTv).text = "¥${selectedResource!!.price_single_calculate}"
            // The paid branch hides the unit text, so the branch above must make it visible again,
            // as it does.
            findViewCached<QuickSandFontTextView>(R.id.mRealPriceTv1).setGone(true)
            findViewCached<QuickSandFontTextView>(R.id.mReleaseBtn).apply {
                text = getStringRes(R.string.pay_now, this)
                setOnClickListener(ReleaseClickListener(this@PaperCheckReleaseActivity, 7))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled here. A null Intent or missing data Uri is ignored;
        // otherwise the Uri is resolved to a path and uploaded. Every other request code is
        // forwarded to the application's handleActivityResult.
        if (requestCode == 998) {
            val uri = data?.data
            if (uri != null) {
                uploadWordFileForCheck(DocumentPathResolver.resolvePath(this, uri))
            }
        } else {
            PaxApplication.instance().handleActivityResult()
        }
    }

    /**
     * Stores the path first, then rejects a blank path with a toast. The extension runs from the
     * last dot to the end and is lowercased, so "Thesis.DOCX" gives ".docx" and passes. "notes" or
     * "a.pdf" fails with a long toast. For a Word file, the PaxDoc choice is cleared and a loading
     * dialog covers the upload. Both callbacks dismiss the dialog, and success goes to
     * onUploadResult.
     */
    fun uploadWordFileForCheck(path: String?) {
        filePath = path
        if (filePath.isNullOrBlank()) {
            ToastUtil.current(getString(R.string.failed_to_get_file_path), false)
            return
        }

        // The trailing () runs the lambda at once, and it reads filePath again.
        val isWordDoc = {
            val path = filePath
            if (path.isNullOrBlank()) {
                false
            } else {
                val dot = path.lastIndexOf(".")
                val extension = if (dot >= 0) {
                    try {
                        path.substring(dot, path.length).lowercase()
                    } catch (_: Throwable) {
                        ""
                    }
                } else {
                    ""
                }
                extension == ".doc" || extension == ".docx"
            }
        }()

        if (isWordDoc) {
            selectedDoc = null
            launch {
                DialogUtil.showLoading(this@PaperCheckReleaseActivity)
                // The !! holds because the blank check above has already returned for a null or
                // blank filePath.
                UserController.uploadPaperCheckFile(File(filePath!!), {
                    DialogUtil.dismissLoading()
                    onUploadResult(this@PaperCheckReleaseActivity, it)
                }, {
                    DialogUtil.dismissLoading()
                })
            }
        } else {
            // The toast uses the application context, so it is not tied to this activity's window.
            Toast.makeText(PaxApplication.instance(), getString(R.string.invalid_word_doc_paper_check_hint), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * EventBus delivers this only while the activity is registered. ThreadMode.MAIN runs it on the
     * main thread, so it can update views. Events with a null paxDoc are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePaxDocSelectedEvent(event: PaxDocSelectedEvent) {
        event.paxDoc ?: return
        uploadPaxDocForCheck(event.paxDoc)
    }

    /**
     * Switches to the PaxDoc source. It stores doc and clears filePath, which makes onUploadResult
     * pick the generic cover. It shows the document row with the title and, for a DeltaFile, its
     * text until onUploadResult replaces the description with the word count. A null paxId is sent
     * as -1L, and the loading dialog is dismissed in the result callback.
     */
    fun uploadPaxDocForCheck(doc: PaxDoc?) {
        this.selectedDoc = doc

        findViewCached<LinearLayout>(R.id.mDocLayout).setVisible(true)
        findViewCached<LinearLayout>(R.id.mChooseArticleLayout).setGone(true)

        this.filePath = null

        findViewCached<QuickSandFontTextView>(R.id.mDocTitleTv).text = selectedDoc?.metadata?.title()
        findViewCached<QuickSandFontTextView>(R.id.mDescTv).text = (selectedDoc?.metadata as? DeltaFile)?.text

        DialogUtil.showLoading(this)
        launch {
            UserController.uploadDocumentWithResourceCheck(selectedDoc?.paxId ?: -1L, selectedDoc?.metadata?.title(), null) {
                DialogUtil.dismissLoading()
                onUploadResult(this@PaperCheckReleaseActivity, it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveShowAIRewriteGuideEvent(event: ShowAIRewriteGuideEvent) {
        startActivity(Intent(this, AIRewriteGuideActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWechatBillPayStatus(event: WechatBillPayStatus) {
        // Handles only events for the order in payInfo; a missing payInfo or a different orderNo
        // returns at once. Canceled or unpaid states do nothing, and user_paid shows a notice
        // dialog whose callbacks are empty. Paid or finished states branch on orderType. Any other
        // status string has no effect.
        val payInfo = payInfo ?: return
        if (payInfo.orderNo != event.orderNo) {
            return
        }

        when (event.status) {
            "canceled", "unpaid", "user_canceled" -> {
                return
            }

            "user_paid" -> {
                DialogUtil.showSuccessDialog(this, true, getString(R.string.payment_to_be_confirmed), getString(R.string.order_not_confirm_hint), getString(R.string.got_it), R.drawable.ic_warn_yellow, { }, { })
                return
            }

            "paid", "finished" -> {
                // For a production order, a user info refresh is posted first. Then the current
                // source is processed again. With no document, resources are reloaded behind a
                // loading dialog. Otherwise the same PaxDoc or Word path is uploaded again, so
                // onUploadResult rebuilds the cards from a fresh response. selectedDoc is checked
                // before filePath.
                if (payInfo.orderType == "production") {
                    EventBus.getDefault().post(RequestUserInfoRefreshEvent())
                    when {
                        isDocEmpty() -> {
                            DialogUtil.showLoading(this)
                            launch { ResourceRefreshCoroutine(this@PaperCheckReleaseActivity) { DialogUtil.dismissLoading() } }
                        }

                        this.selectedDoc != null -> {
                            uploadPaxDocForCheck(selectedDoc)
                        }

                        !filePath.isNullOrBlank() -> {
                            uploadWordFileForCheck(filePath)
                        }

                        else -> { }
                    }
                } else if (payInfo.orderType == "algorithm") {
                    // For an algorithm order, a dialog offers the report. Its first action opens
                    // PaperCheckResultsActivity and finishes, and its second only finishes, so
                    // this screen closes either way.
                    DialogUtil.showSuccessDialogSimple(
                        this,
                        getString(R.string.submit_success),
                        getString(R.string.paper_check_pay_success_hint),
                        getString(R.string.view_report),
                        {
                            startActivity(Intent(this, PaperCheckResultsActivity::class.java))
                            finish()
                        },
                        { finish() }
                    )
                }
            }
        }
    }
}
