/*
 * Runs an AI text-generation screen whose form depends on the "template" intent extra.
 * createAdapter builds a list of typed rows for that template and passes it to AIGenerateAdapter,
 * with this activity as its coroutine scope and a callback that scrolls the list.
 * gotoWritingWithText turns generated text into a new work document and opens the writing page on
 * it. The available word count is requested on each resume, and the answer comes back as an
 * EventBus event that updates the counter. Generate history is paged through the history fields,
 * historyAdapter and updateEmptyView, and views are looked up through the memo in findCachedView.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.controllers.DeviceHelper
import app.util.CommonUtils
import com.mobile.shannon.base.utils.CoroutineUtils.TimeFormatter
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.algo.NlpResult
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.media.audioplay.CenterLinearLayoutManager
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.PaxLoadMoreView as LoadMoreView
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * launch is called here with no receiver and the activity is passed as the adapter's
 * coroutineScope, so this class serves as the CoroutineScope for all its coroutines.
 */
class AIGenerateActivity : PaxBaseActivity() {

    /**
     * Kept as a field so that onPositionChanged and scrollToTemplate scroll through the same
     * CenterLinearLayoutManager that initViews installs on mListRv.
     */
    private var layoutManager: CenterLinearLayoutManager? = null
    /**
     * Assigned by createAdapter. generateOutline returns early while it is null, and
     * scrollToTemplate falls back to position 0.
     */
    var adapter: AIGenerateAdapter? = null
    /**
     * Read from the init_input extra in initViews before createAdapter runs, so the 指令生成 template
     * can prefill its input row with it.
     */
    private var initialInput: String? = null
    private var selectedIndex = 0
    private var hasLoaded = false
    var historyAdapter: GenerateHistoryAdapter? = null
    // paging of the generate history: whether a page is loading, the next page, the total and how
    // many were loaded (-1 before the first page)
    var historyLoading = false
    var historyPage = 1
    var historyTotal = 0
    var historyCursor = -1
    var results: List<String>? = null
    /**
     * Memo for findCachedView, keyed by view id. It holds only views that were actually found.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returned by getPageName.
     */
    private val pageName = "AI生成页_AIGenerateActivity"
    /**
     * Lazy, so the extra is read once, on first use. It is null when the launcher passed no
     * template, and then every template switch in this class takes its default branch.
     */
    private val templateArg by lazy { intent.getStringExtra("template") }

    private var pageNo = 1
    private var lastPosition = -1

    // Request key for the current template
    fun getTemplateKey(): String? {
        // An unknown or missing template gives null. For example, 摘要生成 yields gen_summary.
        return when (templateArg) {
            "全文生成" -> "research_paper_body"
            "单句扩写" -> "multi_language_expand"
            "指令生成" -> "command_generate"
            "摘要生成" -> "gen_summary"
            "降低重复" -> "reduce_repitition"
            "风格润色" -> "tone_convert"
            "小红书标题" -> "xiaohongshu_title"
            "小红书笔记" -> "xiaohongshu_content"
            else -> null
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ai_generate

    override fun initViews() {
        initialInput = intent.getStringExtra("init_input")

        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener {
            // The back button goes through onBackPressed, so the first press may only scroll the
            // list back to the top.
            onBackPressed()
        }

        val mTitleTv = findCachedView(R.id.mTitleTv) as QuickSandFontTextView
        mTitleTv.setVisible(isChinese())

        (findCachedView(R.id.mTitleBar) as LinearLayoutCompat).setOnClickListener {
            // Tapping the title bar finishes the screen at once, skipping the scroll-to-top step
            // that the back button has.
            finish()
        }
        (findCachedView(R.id.mWordCountLayout) as LinearLayoutCompat).setOnClickListener(AIGenerateClickListener(this, AIGenerateClickListener.AVAILABLE_WORDS))
        (findCachedView(R.id.mRechargeBtn) as CardView).setOnClickListener(AIGenerateClickListener(this, AIGenerateClickListener.OPEN_FEATURE_PAGE))

        (findCachedView(R.id.mListRv) as RecyclerView).apply {
            setHasFixedSize(true)
            // Stored in the field before it is installed, so later scroll calls use this same
            // instance.
            this@AIGenerateActivity.layoutManager = CenterLinearLayoutManager(this@AIGenerateActivity) // Layout Manager
            layoutManager = this@AIGenerateActivity.layoutManager
            // Inside apply this sets RecyclerView.adapter. createAdapter also stores the same
            // instance in the activity's adapter field.
            adapter = createAdapter() // 绑定 Adapter
        }

        // 为 mNextBtn 设置点击事件
        (findCachedView(R.id.mNextBtn) as CardView).setOnClickListener(AIGenerateClickListener(this, AIGenerateClickListener.NEXT_STEP))

        // Auto-generates only when the launcher passed non-blank input. Posted to the list, so it
        // runs once the list has laid out and bound the generate button. If generateBtn is
        // still null, the safe call does nothing.
        initialInput?.takeIf { it.isNotBlank() }?.let {
            (findCachedView(R.id.mListRv) as RecyclerView).post {
                adapter?.generateBtn?.performClick()
            }
        }
    }

    override fun getPageName(): String {
        return pageName
    }

    override fun initData() {
    }

    /**
     * Returns the cached view when there is one. Otherwise it calls findViewById and caches only a
     * non-null result, so a missing id is looked up again on the next call.
     */
    fun findCachedView(@IdRes id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun gotoWritingWithText(text: String?) {
        // Null or blank text does nothing: no loading dialog is shown and no document is created.
        if (text.isNullOrBlank()) {
            return
        }

        launch {
            DialogUtil.showLoading(this@AIGenerateActivity)
            // The name is the template's label, an underscore, then the current time as yyyy-MM-dd
            // HH:mm:ss. With no template the label falls back to AIGC生成.
            val fileName = "${
                when (templateArg) {
                    "单句扩写" -> this@AIGenerateActivity.getString(R.string.danjukuoxie)
                    "指令生成" -> this@AIGenerateActivity.getString(R.string.zhilingshengcheng)
                    "摘要生成" -> this@AIGenerateActivity.getString(R.string.zhaiyaoshengcheng)
                    "降低重复" -> this@AIGenerateActivity.getString(R.string.jiangdichongfu)
                    "风格润色" -> this@AIGenerateActivity.getString(R.string.fenggerunse)
                    "小红书标题" -> this@AIGenerateActivity.getString(R.string.xiaohongshubiaoti)
                    "小红书笔记" -> this@AIGenerateActivity.getString(R.string.xiaohongshubiji)
                    "全文生成" -> this@AIGenerateActivity.getString(R.string.quanwenshengcheng)
                    else -> "AIGC生成"
                }
            }_${TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"
            // text cannot be null here because of the blank check above.
            val initContent = text.toString()
            // Saved in the work folder. Both callbacks dismiss the loading dialog. Only the first
            // one opens the writing page on the new document's pax_id and finishes this screen;
            // the second leaves the user here.
            PaxDocController.createDoc(PaxFolderType.WORK.id, fileName, initContent, {
                DialogUtil.dismissLoading()
                WritingWebActivity.UrlBuilder.launchWritingPage(this@AIGenerateActivity, it.pax_id, PaxFolderType.WORK.id)
                finish()
            }, {
                DialogUtil.dismissLoading()
            })
        }
    }

    /** Asks for an outline of the topic and shows it in the outline row of holder. */
    fun generateOutline(holder: BaseViewHolder, generateMoreBtn: View) {
        // Does nothing until createAdapter has run.
        val adapter = adapter ?: return
        launch {
            // The callback switches to the UI thread before touching views. It shows the result,
            // then redraws the row at the holder's current layout position.
            GenerateOutlineCoroutine(adapter, {
                runOnUiThread {
                    ShowGenerateResultAction(adapter, holder, generateMoreBtn)()
                    adapter.notifyItemChanged(holder.layoutPosition)
                }
            }, null)
        }
    }

    /** Loads the next page of the template's generate history into historyAdapter. */
    suspend fun loadHistory() {
        // The first call moves the cursor from -1 to 0. A non-negative cursor is left as it is.
        if (historyCursor < 0) historyCursor = 0
        // coroutineScope suspends until generateHistory and every child coroutine started in this
        // scope complete, so the caller resumes only after the page is handled.
        coroutineScope { generateHistory(this@AIGenerateActivity) }
    }

    /** Asks before clearing the template's generate history; with none, says so. */
    fun clearGenerateHistory() {
        // Passes a fresh empty ObjectRef and a null view. The work happens in SwitchClickListener
        // with code 0.
        SwitchClickListener(0, this, Ref.ObjectRef<Any?>()).onClick(null)
    }

    fun createAdapter(): AIGenerateAdapter {
        // Rows are appended in display order. An unknown or missing template leaves the list
        // empty, and the adapter then gets no rows.
        val items = CopyOnWriteArrayList<AIGenerateItem>()

        when (templateArg) {
            "单句扩写" -> {
                // Each template starts with a type-1 row carrying a heading string, followed by a
                // type-2 input row with title, hint, required flag and character limit. Most
                // templates then add data-less rows of types 4, 5 and 7.
                items.add(AIGenerateItem(1, items.getString(R.string.danjukuoxie)))

                // 标题
                val title = items.getString(R.string.input_the_topic_sentence)
                val hint = items.getString(R.string.enter_the_topic_sentence_or_main_idea_here)
                val inputLimit = 200
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = inputLimit)
                    )
                )
                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))
                items.add(AIGenerateItem(7, null))
            }

            "摘要生成" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.zhaiyaoshengcheng)))

                // 标题
                val title = items.getString(R.string.enter_text)
                val hint = items.getString(R.string.enter_your_text_here)
                // Input limits differ by template: 1500 here and for 降低重复, 200 for 单句扩写, 风格润色 and
                // 全文生成, 180 for 指令生成, and 80 for both 小红书 rows.
                val inputLimit = 1500
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = inputLimit)
                    )
                )
                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            "降低重复" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.jiangdichongfu)))

                // 标题
                val title = items.getString(R.string.enter_the_original_text)
                // The title and the hint use the same string.
                val hint = items.getString(R.string.enter_the_original_text)
                val inputLimit = 1500
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = inputLimit)
                    )
                )
                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            "风格润色" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.fenggerunse)))

                // 标题
                val title = items.getString(R.string.enter_the_original_text)
                val hint = items.getString(R.string.enter_the_original_text)
                val inputLimit = 200
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = inputLimit)
                    )
                )

                val toneTitle = items.getString(R.string.tone_of_voice)
                // The choices are the display labels, the first value of each toneStyles pair. The
                // paired second values stay in toneStyles.
                val toneIcons = toneStyles.map { it.first }
                // The default comes from the same resource as the first toneStyles label, so it
                // matches one of the choices.
                val defaultTone = items.getString(R.string.professional)
                items.add(
                    AIGenerateItem(
                        3, ConditionData(
                            title = toneTitle,
                            required = false,
                            choices = toneIcons,
                            defaultChoice = defaultTone
                        )
                    )
                )

                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            "小红书标题" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.xiaohongshubiaoti)))

                val title = items.getString(R.string.description_of_notes)
                val hint = items.getString(R.string.eg_pitaya_is_helpful)
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = 80)
                    )
                )

                // Same tone row shape, but the choices come from xiaohongshuTones, which also
                // contains the professional label used as the default.
                items.add(
                    AIGenerateItem(
                        3, ConditionData(
                            title = items.getString(R.string.tone_of_voice),
                            required = false,
                            choices = xiaohongshuTones.map { it.first },
                            defaultChoice = items.getString(R.string.professional)
                        )
                    )
                )

                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            "小红书笔记" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.xiaohongshubiji)))

                val productNameTitle = items.getString(R.string.product_name)
                val productNameHint = items.getString(R.string.pitaya_name_domestic)
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(
                            title = productNameTitle,
                            hint = productNameHint,
                            required = true,
                            inputLimit = 80
                        )
                    )
                )

                // 产品描述
                val productDescriptionTitle = items.getString(R.string.description_of_product)
                val productDescriptionHint = items.getString(R.string.description_of_product_hint)
                // A type-8 row for the product description. Unlike the type-2 input rows, it sets
                // no inputLimit.
                items.add(
                    AIGenerateItem(
                        8,
                        ConditionData(title = productDescriptionTitle, hint = productDescriptionHint, required = true)
                    )
                )

                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            "全文生成" -> {
                items.add(AIGenerateItem(1, items.getString(R.string.quanwenshengcheng)))

                // 标题
                val title = items.getString(R.string.describe_your_topic)
                val hint = items.getString(R.string.enter_the_topic_or_summary_or_main_idea_here)
                val inputLimit = 200
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(title = title, hint = hint, required = true, inputLimit = inputLimit)
                    )
                )

                // Full-text generation has no type-4 row. Instead it uses a type-10 row holding an
                // empty mutable string list.
                items.add(AIGenerateItem(10, mutableListOf<String>()))

                items.add(AIGenerateItem(5, null))
                items.add(AIGenerateItem(7, null))
            }

            "指令生成" -> {
                // The header here is a prompt string rather than the template's name.
                items.add(AIGenerateItem(1, items.getString(R.string.enter_your_requirements_and_click_generate)))

                val title = items.getString(R.string.requirement_description)
                val hint = items.getString(R.string.eg_help_me_write_a_300_word_post_reading_review_of_the_little_prince)
                val inputLimit = 180
                // Its result is prefilled with initialInput, the same text that initViews may
                // submit automatically.
                items.add(
                    AIGenerateItem(
                        2,
                        ConditionData(
                            title = title,
                            hint = hint,
                            required = true,
                            inputLimit = inputLimit,
                            result = initialInput
                        )
                    )
                )

                items.add(AIGenerateItem(4, null))

                items.add(AIGenerateItem(5, null))

                items.add(AIGenerateItem(7, null))
            }

            else -> {}
        }

        // Gives the adapter this activity as its scope, the template name as its mode, and a
        // scroll callback. The callback scrolls mListRv to the index it receives through the
        // stored layout manager; the safe call skips scrolling when that manager is null.
        adapter = AIGenerateAdapter(items).apply {
            coroutineScope = this@AIGenerateActivity
            mode = templateArg
            onPositionChanged = { index ->
                this@AIGenerateActivity.layoutManager?.smoothScrollToPosition(
                    findCachedView(R.id.mListRv) as RecyclerView, null, index
                )
            }
        }
        // Cannot be null, since it was assigned just above.
        return adapter!!
    }

    /**
     * Sets the history empty view to one of three states. "load" and "execute" show their label
     * with a spinner and clear the description. Any other value, null included, shows the
     * no-history texts and hides the spinner. Every lookup is a safe call, so nothing changes
     * before historyAdapter or its empty view exists.
     */
    fun updateEmptyView(requestType: String?) {
        val historyEmptyView = historyAdapter?.emptyView
        val titleTv = historyEmptyView?.findViewById<TextView>(R.id.mTitleTv)
        val descriptionTv = historyEmptyView?.findViewById<TextView>(R.id.mDescriptionTv)
        val progressBar = historyEmptyView?.findViewById<ProgressBar>(R.id.mProgressBar)

        when (requestType) {
            "load" -> {
                titleTv?.text = getString(R.string.loading)
                descriptionTv?.text = ""
                progressBar?.setVisible(true)
            }

            "execute" -> {
                titleTv?.text = getString(R.string.executing)
                descriptionTv?.text = ""
                progressBar?.setVisible(true)
            }

            else -> {
                titleTv?.text = getString(R.string.no_histories)
                descriptionTv?.text = getString(R.string.no_histories_hint)
                progressBar?.setGone(true)
            }
        }
    }

    override fun onBackPressed() {
        // canScrollVertically(-1) is true when the list is not at its top. In that case the press
        // only scrolls back to position 0, and the next press made at the top leaves the screen.
        if ((findCachedView(R.id.mListRv) as RecyclerView).canScrollVertically(-1)) {
            (findCachedView(R.id.mListRv) as RecyclerView).smoothScrollToPosition(0)
        } else {
            super.onBackPressed()
        }
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAvailableWordCountResponse(event: AvailableWordCountResponse) {
        (findCachedView(R.id.mAvailableCountTv) as QuickSandFontTextView).text =
            CommonUtils.formatCount(event.available_count)
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume. The count arrives through the EventBus subscriber above,
        // which runs on the main thread and writes the formatted available_count into
        // mAvailableCountTv.
        launch {
            AlgoApiRepository.requestAvailableWordCount()
        }
    }

    /**
     * The response content is not read. The method only hides the progress bar and the next
     * button.
     */
    private fun onArticleBodyLoaded(it: ArticleBodyResponse) {
        // 隐藏进度条
        (findCachedView(R.id.mProgressBar) as ProgressBar).setGone(true)
        // 隐藏按钮
        (findCachedView(R.id.mNextBtn) as CardView).setGone(true)
    }

    private fun hideProgress() {
        (findCachedView(R.id.mProgressBar) as ProgressBar).setGone(true)
    }

    private suspend fun scrollToTemplate() {
        // Waits 300 ms, then scrolls to the first type-3 row. The fallback 0 applies only when the
        // adapter or its data is null; indexOfFirst itself gives -1 when no type-3 row exists.
        delay(300)
        layoutManager?.smoothScrollToPosition(
            findCachedView(R.id.mListRv) as RecyclerView, null, adapter?.data?.indexOfFirst {
                it.itemType == 3
            } ?: 0
        )
    }

    /**
     * These three wrappers expose private methods as function objects, so holders can call
     * onArticleBodyLoaded, hideProgress or scrollToTemplate. Each one keeps a strong reference to
     * the activity.
     */
    class ArticleBodyHandler(private val activity: AIGenerateActivity) : (ArticleBodyResponse) -> Unit {
        override fun invoke(response: ArticleBodyResponse) = activity.onArticleBodyLoaded(response)
    }

    class ProgressHideAction(private val activity: AIGenerateActivity) : () -> Unit {
        override fun invoke() = activity.hideProgress()
    }

    /**
     * Typed as a suspend block with a CoroutineScope receiver, so an instance can be handed to
     * launch directly. It simply calls scrollToTemplate.
     */
    class ScrollToTemplateTask(private val activity: AIGenerateActivity) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.scrollToTemplate()
    }


    /**
     * An inner class, so its rows can hand the activity to ResultClickListener. It is built with
     * PaxLoadMoreView(1) as its load-more view.
     */
    inner class GenerateHistoryAdapter :
        BaseQuickAdapter<NlpResult, BaseViewHolder>(R.layout.item_generate_history) {

        init {
            setLoadMoreView(LoadMoreView(1))
        }

        override fun convert(holder: BaseViewHolder, item: NlpResult?) {
            // A null item returns early, so the row keeps whatever it showed before.
            item ?: return
            val resultTv = holder.getView<TextView>(R.id.mTextTv)
            // The colour is chosen again on every bind from dark mode, so a recycled row never
            // keeps the other mode's colour.
            resultTv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (DeviceHelper.isDarkMode()) R.color.blue_result_color1 else R.color.blue_result_color
                )
            )
            // trim drops surrounding whitespace. A null result_text leaves the text empty.
            resultTv.text = item.result_text?.trim()
            holder.getView<TextView>(R.id.mTimeTv).text = TimeFormatter.format(item.timestamp)
            // Both buttons use ResultClickListener with the activity and the item. 0 is passed for
            // the copy button and 1 for the edit button.
            holder.getView<View>(R.id.mCopyBtn).setOnClickListener(ResultClickListener(this@AIGenerateActivity, item, 0))
            holder.getView<View>(R.id.mEditBtn).setOnClickListener(ResultClickListener(this@AIGenerateActivity, item, 1))
        }
    }

    companion object {
        /**
         * A function value that does nothing.
         */
        val emptyResultInitializer: () -> Unit = {
        }

        /**
         * Pairs of display label and request value, built lazily so the strings resolve on first
         * use. The labels become the tone choices for 小红书标题.
         */
        val xiaohongshuTones by lazy {
            arrayListOf(
                getString(R.string.adventurous) to "adventurous",
                getString(R.string.empathetic) to "empathetic",
                getString(R.string.excited) to "excited",
                getString(R.string.friendly) to "friendly",
                getString(R.string.luxury) to "luxury",
                getString(R.string.persuasive) to "persuasive",
                getString(R.string.professional) to "professional",
                getString(R.string.witty) to "witty"
            )
        }

        /**
         * The labels become the tone choices for 风格润色. The second value of each pair stays here
         * and is not shown in the row.
         */
        val toneStyles by lazy {
            arrayListOf(
                getString(R.string.professional) to "专业的",
                getString(R.string.excited) to "活泼的",
                getString(R.string.witty) to "诙谐幽默的",
                getString(R.string.roast) to "吐槽",
                getString(R.string.oral) to "口语",
                getString(R.string.written) to "书面语",
                getString(R.string.official) to "公务员",
                getString(R.string.redbook) to "小红书",
                getString(R.string.journalistic) to "媒体评论",
                getString(R.string.enter_a_style) to "输入其他风格"
            )
        }

        /**
         * Unlike the two tone lists, this list and the next one are built eagerly when the
         * companion is initialized.
         */
        val qualityOptions = arrayListOf(
            getString(R.string.premium) to "premium",
            getString(R.string.good) to "good",
            getString(R.string.economy) to "economy"
        )

        /**
         * Same label-to-value shape as qualityOptions, with the values short, medium and long.
         */
        val lengthOptions = arrayListOf(
            getString(R.string.short_length) to "short",
            getString(R.string.medium_length) to "medium",
            getString(R.string.long_length) to "long"
        )
    }
}
