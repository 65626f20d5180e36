/*
 * Adapter for the letter slots of a spelling question, where "$" marks a slot still to be filled.
 * Each slot's position is used to index answer, so answer must be at least as long as the data.
 * Each bind sets the slot's visibility from isCheckMode and its color from correctPositions,
 * errorPositions and textColor, and in check mode shows a background answer letter. The underline
 * at activePosition blinks through autoBlink, driven by the view's tag and one shared blinkJob,
 * until getCurrentInput equals answer.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.util.getCoroutineScope as getScope
import app.util.getAttrColor as getThemeColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.view.gone
import app.ui.view.setInvisible as invisible
import app.ui.view.visible

class WordSpellCharAdapter(list: ArrayList<Char>) :
        BaseQuickAdapter<Char, BaseViewHolder>(R.layout.item_word_spell_char, list) {

    // 是否是检查模式
    var isCheckMode: Boolean = false

    // 活动位置
    var activePosition: Int = 0

    // 闪烁任务
    var blinkJob: Job? = null

    // 正确答案
    var answer: String = ""

    // 文本颜色
    var textColor = Color.WHITE

    // 闪烁颜色
    var blinkColor = Color.parseColor("#eb3471")

    // 正确位置
    val correctPositions = arrayListOf<Int>()

    // 高亮颜色
    var highlightColor = Color.WHITE

    // Positions whose typed letter differs from the answer, drawn in errorColor
    val errorPositions = arrayListOf<Int>()

    var errorColor = Color.RED

    /**
     * The tag holds "visibility|command", for example "0|start_blink". start_blink cancels the
     * previous loop and toggles the view every 500 ms by relaunching itself; stop_blink restores
     * the saved visibility.
     */
    fun autoBlink(view: View) {
        val tags = (view.tag as? String)?.split("|") ?: return
        val visibility = tags[0].toInt()
        val type = tags[1]
        if (type == "start_blink") {
            blinkJob?.cancel()
            blinkJob = getScope(mContext).launch {
                view.visible(true)
                delay(500)
                view.invisible(true)
                delay(500)
                autoBlink(view)
            }
        } else if (type == "stop_blink") {
            blinkJob?.cancel()
            view.visibility = visibility
        }
    }

    override fun convert(helper: BaseViewHolder, item: Char) {
        // Non-recyclable holders keep a blinking view from being rebound to another slot.
        helper.setIsRecyclable(false)

        // 是否找到答案
        val findAnswer = getCurrentInput() == answer

        // 待输入识别符
        val stubSymbol = "$"

        val tv = helper.getView<TextView>(R.id.mTv)

        // gone collapses an empty slot in check mode, while invisible keeps its width during
        // input.
        if (isCheckMode) {
            // 检查模式下，待输入按钮，隐藏
            tv.gone(item.toString() == stubSymbol)
        } else {
            // 非检查模式下，待输入按钮，仅占位
            tv.invisible(item.toString() == stubSymbol)
        }

        // 是否为正确答案
        if (correctPositions.contains(helper.layoutPosition)) {
            // A position found in both lists is drawn as correct.
            tv.setTextColor(highlightColor)
        } else if (errorPositions.contains(helper.layoutPosition)) {
            tv.setTextColor(errorColor)
        } else {
            // Color.WHITE equals -1, so the default textColor also falls back to the theme's main
            // text color.
            tv.setTextColor(if (textColor == -1) mContext.getThemeColor(R.attr.mainTextColor) else textColor)
        }

        tv.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Nunito-Black.ttf")
        tv.text = item.toString()

        val bgTv = helper.getView<TextView>(R.id.mBgTv)

        if (isCheckMode) {
            // For answer "cat" and data c,$,x, slots 0 and 1 get visible(true) and slot 2 gets
            // visible(false).
            bgTv.visible(item.toString() == answer[helper.layoutPosition].toString() || item.toString() == stubSymbol)
        } else {
            bgTv.gone(true)
        }

        bgTv.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Nunito-Black.ttf")
        bgTv.text = answer[helper.layoutPosition].toString()

        val line = helper.getView<CardView>(R.id.mLine)

        // With data c,a,t and answer "cat" the word is complete, so blinking stops and the
        // underlines hide.
        if (findAnswer) {
            blinkJob?.cancel()
            line.invisible(true)
        } else {
            if (isCheckMode) {
                line.invisible(!(helper.layoutPosition == activePosition && item.toString() == stubSymbol))
            } else {
                // 非检查模式，隐藏非待输入按钮
                line.invisible(item.toString() != stubSymbol)
            }

            // The visibility before blinking is stored in the tag so that stop_blink can restore
            // it.
            val visibility = line.visibility.toString()
            line.setCardBackgroundColor(if (activePosition == helper.layoutPosition) {
                line.tag = "$visibility|start_blink"
                autoBlink(line)
                blinkColor
            } else {
                line.tag = "$visibility|stop_blink"
                mContext.getThemeColor(R.attr.mainTextColor)
            })
        }
    }

    fun getCurrentInput(): String {
        // Stub "$" characters are included, so any unfilled slot keeps the input from equalling
        // the answer.
        val builder = StringBuffer("")
        this.data.forEach {
            builder.append(it)
        }
        return builder.toString()
    }
}
