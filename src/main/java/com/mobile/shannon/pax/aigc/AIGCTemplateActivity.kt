/*
 * Shows a grid of AI writing templates grouped under section titles, with header buttons, and
 * keeps an available word count current. initViews wires the click handlers and builds the list,
 * and tapping a template card opens AIGenerateActivity with that template. Each onResume requests
 * the count again. An EventBus subscriber writes each posted AvailableWordCountResponse into
 * mAvailableCountTv on the main thread.
 */
package com.mobile.shannon.pax.aigc

import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import app.util.CommonUtils
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import kotlinx.android.synthetic.main.activity_aigc_template.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AIGCTemplateActivity : PaxBaseActivity() {

    /**
     * getPageName returns this value as the screen's name.
     */
    private val PAGE_TAG = "AIGCTemplateActivity"

    override fun getLayoutId() = R.layout.activity_aigc_template

    override fun initViews() {
        // Each header view gets its own listener built with a distinct integer code: DEFAULT_VALUE
        // (0) for the back button and 1 to 7 for the rest. AIGCTemplateClickListener decides what
        // each code does.
        mBackBtn.setOnClickListener(AIGCTemplateClickListener(this, DEFAULT_VALUE))
        mTitleLayout.setOnClickListener(AIGCTemplateClickListener(this, 1))
        mRechargeBtn.setOnClickListener(AIGCTemplateClickListener(this, 2))
        mCustomTemplateHintIv.setOnClickListener(AIGCTemplateClickListener(this, 3))
        mCustomTemplateLayout.setOnClickListener(AIGCTemplateClickListener(this, 4))
        mCustomTemplateGenerateBtn.setOnClickListener(AIGCTemplateClickListener(this, 5))
        mGonglueLayout.setOnClickListener(AIGCTemplateClickListener(this, 6))
        mFeedbackLayout.setOnClickListener(AIGCTemplateClickListener(this, 7))

        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size.
        mListRv.setHasFixedSize(true)
        // The span lookup below uses the same column count, so a full-width item fills exactly one
        // row.
        val layoutManager = GridLayoutManager(this, BottomSheetUtils.getColumnCount())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // these view types span the full row
                return when (mListRv.adapter?.getItemViewType(position)) {
                    // Listed view types take every column and any other type takes one, so with 3
                    // columns a row holds three cards.
                    273, 546, 819, 1365, 2 -> BottomSheetUtils.getColumnCount()
                    else -> 1
                }
            }
        }
        mListRv.layoutManager = layoutManager

        // Type 2 entries carry a section title string and type 1 entries carry an AIGCTemplateData
        // card. Each background color repeats its icon color with a 1F alpha prefix, which gives a
        // faint tint of the same hue.
        val adapter = AIGCTemplateAdapter(arrayListOf(
                MultiItemData(2, getString(R.string.quanwenshengchengmuban)),
                MultiItemData(1, AIGCTemplateData("全文生成", getString(R.string.quanwenshengcheng), getString(R.string.generate_an_article_on_your_chosen_topic), iconBgColor = Color.parseColor("#1FBB6BD9"), iconTextColor = Color.parseColor("#BB6BD9"), iconText = "全")),
                MultiItemData(1, AIGCTemplateData("风格润色", getString(R.string.fenggerunse), getString(R.string.generate_content_in_a_specified_style), iconBgColor = Color.parseColor("#1FEB3471"), iconTextColor = Color.parseColor("#EB3471"), iconText = "润")),
                MultiItemData(1, AIGCTemplateData("降低重复", getString(R.string.jiangdichongfu), getString(R.string.use_ai_to_restate_ideas), iconBgColor = Color.parseColor("#1F15AA7F"), iconTextColor = Color.parseColor("#15AA7F"), iconText = "降")),
                MultiItemData(2, getString(R.string.duanluoshengchengmuban)),
                MultiItemData(1, AIGCTemplateData("单句扩写", getString(R.string.danjukuoxie), getString(R.string.expand_a_topic_sentence_into_a_paragraph), iconBgColor = Color.parseColor("#1F76164D"), iconTextColor = Color.parseColor("#76164D"), iconText = "扩")),
                MultiItemData(1, AIGCTemplateData("摘要生成", getString(R.string.zhaiyaoshengcheng), getString(R.string.get_a_condensed_version_of_your_uploaded_words), iconBgColor = Color.parseColor("#1F1D6FE7"), iconTextColor = Color.parseColor("#1D6FE7"), iconText = "摘")),
                MultiItemData(2, getString(R.string.shemeiwenanmuban)),
                MultiItemData(1, AIGCTemplateData("小红书标题", getString(R.string.xiaohongshubiaoti), getString(R.string.create_eye_catching_red_titles_to_get_more_followers), iconRes = R.drawable.ic_xiaohongshu_text, iconBgColor = Color.parseColor("#F85861"))),
                MultiItemData(1, AIGCTemplateData("小红书笔记", getString(R.string.xiaohongshubiji), getString(R.string.create_authentic_and_appealing_red_text), iconRes = R.drawable.ic_xiaohongshu_text, iconBgColor = Color.parseColor("#F85861")))
        ))
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as MultiItemData
            // Only type 1 entries are cards, so tapping a section title does nothing and the cast
            // below only sees AIGCTemplateData.
            if (data.itemType == 1) {
                val item = data.data as AIGCTemplateData
                startActivity(Intent(this, AIGenerateActivity::class.java).putExtra("template", item.template))
            }
        }
        mListRv.adapter = adapter
    }

    /**
     * Nothing loads here because the word count is requested in onResume.
     */
    override fun initData() {
    }

    override fun getPageName() = PAGE_TAG

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAvailableWordCountResponse(event: AvailableWordCountResponse) {
        mAvailableCountTv.text = CommonUtils.formatCount(event.available_count)
    }

    override fun onResume() {
        super.onResume()
        // The count is requested on every resume rather than once, so it is fetched again each
        // time the screen returns to the foreground.
        launch {
            AlgoApiRepository.requestAvailableWordCount()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
