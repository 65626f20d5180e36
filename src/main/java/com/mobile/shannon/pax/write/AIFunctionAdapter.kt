/*
 * Binds each row of the AI function list from a string key. For each of four known keys it sets an
 * icon, a title colour, and title and description strings from resources. The adapter holds no
 * other state, and its only setup is the load-more footer.
 */
package com.mobile.shannon.pax.write

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.PaxLoadMoreView

class AIFunctionAdapter(
    data: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_function, data) {

    init {
        // Uses the app's own load-more footer view instead of the library default.
        setLoadMoreView(PaxLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // Views are looked up on the holder at every bind. Rows are recycled, so each branch sets
        // all four properties.
        val mIv = helper.getView<ImageView>(R.id.mIv)
        val mTitleTv = helper.getView<TextView>(R.id.mTitleTv)
        val mDescTv = helper.getView<TextView>(R.id.mDescTv)
        // Matching is exact and case-sensitive. Any other key matches no branch, and the row keeps
        // what the previous bind set.
        when (item) {
            "proofread" -> {
                mIv.setImageResource(R.drawable.ic_proofread)
                // Each key pairs with a fixed hex title colour, parsed on every bind.
                mTitleTv.setTextColor(Color.parseColor("#2AB784"))
                mTitleTv.text = mContext.getString(R.string.proofread)
                mDescTv.text = mContext.getString(R.string.proofread_desc)
            }
            "translate" -> {
                mIv.setImageResource(R.drawable.ic_translate)
                mTitleTv.setTextColor(Color.parseColor("#FE6F63"))
                mTitleTv.text = mContext.getString(R.string.translate)
                mDescTv.text = mContext.getString(R.string.translate_desc)
            }
            "rewrite" -> {
                mIv.setImageResource(R.drawable.ic_rewrite)
                mTitleTv.setTextColor(Color.parseColor("#AE56CF"))
                mTitleTv.text = mContext.getString(R.string.rewrite)
                mDescTv.text = mContext.getString(R.string.rewrite_desc)
            }
            "generate" -> {
                mIv.setImageResource(R.drawable.ic_generate)
                mTitleTv.setTextColor(Color.parseColor("#087461"))
                mTitleTv.text = mContext.getString(R.string.generate)
                mDescTv.text = mContext.getString(R.string.generate_desc)
            }
        }
    }
}
