/*
 * Shows each AI function as a list row, using the bound String as a key that sets the row's icon,
 * title color and localized title. The adapter never changes its list. It only maps each string
 * through the when-block in convert, which matches the icon and title choices TextInputActivity
 * makes for the same keys.
 */
package com.mobile.shannon.pax.home.writer

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class AIFunctionAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_function, list) {
    /**
     * Looks up both views on every bind and sets all three properties from the key, so a recycled
     * row is fully overwritten. A key that matches no branch keeps whatever the layout or an
     * earlier row left behind.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val mIv = holder.getView<ImageView>(R.id.mIv)
        val mTitleTv = holder.getView<TextView>(R.id.mTitleTv)
        when (item) {
            "续写" -> {
                mIv.setImageResource(R.drawable.ic_xuxie)
                mTitleTv.setTextColor(Color.parseColor("#EB4B80"))
                mTitleTv.text = mContext.getString(R.string.autowrite)
            }
            "翻译" -> {
                mIv.setImageResource(R.drawable.ic_translate1)
                mTitleTv.setTextColor(Color.parseColor("#BB6BD9"))
                mTitleTv.text = mContext.getString(R.string.translate)
            }
            "基础改写" -> {
                mIv.setImageResource(R.drawable.ic_gaixie)
                mTitleTv.setTextColor(Color.parseColor("#45969B"))
                mTitleTv.text = mContext.getString(R.string.basic_rewrite)
            }
            "强力改写" -> {
                mIv.setImageResource(R.drawable.ic_gaixie)
                mTitleTv.setTextColor(Color.parseColor("#45969B"))
                mTitleTv.text = mContext.getString(R.string.max_rewrite)
            }
            "学术改写" -> {
                mIv.setImageResource(R.drawable.ic_xueshugaixie)
                mTitleTv.setTextColor(Color.parseColor("#45969B"))
                mTitleTv.text = mContext.getString(R.string.academic_rewrite)
            }
            "纠错校对" -> {
                mIv.setImageResource(R.drawable.ic_yes_bold_green)
                mTitleTv.setTextColor(Color.parseColor("#1ABF90"))
                mTitleTv.text = mContext.getString(R.string.proofread)
            }
        }
    }
}
