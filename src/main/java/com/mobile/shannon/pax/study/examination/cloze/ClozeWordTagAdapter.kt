/*
 * Supplies the word chips of a TagFlowLayout used to pick cloze answers, inflating one text view
 * per choice with the reader's font size and typeface. The mode, selectedIndex and selectedWords
 * fields are set from outside and decide which chips use the light text colour.
 */
package com.mobile.shannon.pax.study.examination.cloze

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagAdapter

class ClozeWordTagAdapter(
  /** The list of choices. */
  list: List<String>,
  /** The parent context. */
  private val context: BankedClozeActivity,
  /** The TagFlowLayout. */
  private val tagLayout: TagFlowLayout
) : TagAdapter<String>(list) {
  /** The cloze mode, such as "banked_cloze" or "cloze". */
  var mode: String = "banked_cloze"

  /** The index of selection. */
  var selectedIndex: Int = -1

  /** The list of selected words. */
  var selectedWords: MutableList<String>? = null

  override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
    val inflater = LayoutInflater.from(context)
    // The view is inflated against tagLayout without being attached, so it takes its layout params
    // from the layout while the flow layout adds it.
    val wordTv = inflater.inflate(R.layout.item_cloze_word_choose, tagLayout, false)
    wordTv.findViewById<TextView>(R.id.mWordText).apply {
      setTextSize(ReadFontUtils.readFontSize.toFloat())
      typeface = ReadFontUtils.createTypeface(null)
      text = s
      // In banked cloze, any word already used in some blank is dimmed, so selectedWords ["run",
      // ""] dims the chip "run".
      if (mode == "banked_cloze" && selectedWords?.contains(s) == true) {
        setTextColor(CommonUtils.getColorByAttrRes(context, R.attr.mainTextColorLight))
      } else if (
        if (mode == "cloze" && selectedIndex >= 0) {
          selectedWords?.get(selectedIndex) == s
        } else {
          false
        }
      ) {
        setTextColor(CommonUtils.getColorByAttrRes(context, R.attr.mainTextColorLight))
      } else {
        setTextColor(CommonUtils.getColorByAttrRes(context, R.attr.mainTextColor))
      }
    }
    return wordTv
  }
}
