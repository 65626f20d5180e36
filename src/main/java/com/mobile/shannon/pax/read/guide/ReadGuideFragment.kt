/*
 * Shows one page of the reading guide from the arguments set by ReadGuideAdapter: a TIPS label
 * with the page index, a hint text with key phrases highlighted, an image, and skip and OK buttons
 * whose clicks go to ReadGuideClickListener. The colours of the text, card and OK button follow
 * dark mode.
 */
package com.mobile.shannon.pax.read.guide

import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ReadGuideFragment : BaseFragment() {
    /**
     * The -1 fallback applies only when no arguments bundle exists; a bundle without the key gives
     * 0 from getInt.
     */
    val indexArg: Int by lazy { arguments?.getInt("index") ?: -1 }
    private val textArg: String by lazy { arguments?.getString("text1", "") ?: "" }
    private val imgResArg: Int by lazy { arguments?.getInt("imgRes") ?: -1 }

    override fun getLayoutId(): Int = R.layout.fragment_read_guide

    override fun initViews() {
        requireView().findViewById<QuickSandFontTextView>(R.id.tips).text = "TIPS $indexArg"
        requireView().findViewById<QuickSandFontTextView>(R.id.tv).apply {
            text = textArg
            setTextColor(if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK)
        }
        requireView().findViewById<CardView>(R.id.mCardBg).setCardBackgroundColor(if (DeviceHelper.isDarkMode()) Color.parseColor("#2c2c2c") else Color.WHITE)
        requireView().findViewById<ImageView>(R.id.guideIv).setImageResource(imgResArg)
        requireView().findViewById<QuickSandFontTextView>(R.id.skipBtn).setOnClickListener(ReadGuideClickListener(this, 0))
        requireView().findViewById<Button>(R.id.mOkBtn).run {
            setTextColor(if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK)
            setOnClickListener(ReadGuideClickListener(this@ReadGuideFragment, 1))
        }
        // Underlines and colours every listed phrase found in the hint; the list holds both
        // Chinese and English phrases, so one call covers the string resource in either language.
        TextHighlighter.highlight(
            tv = requireView().findViewById(R.id.tv),
            keyword = arrayOf("点击", "长按", "再次取词", "click", "click & hold", "click a word"),
            isUnder = true,
            isBold = false,
            keywordColor = Color.parseColor("#eb3471")
        )
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
