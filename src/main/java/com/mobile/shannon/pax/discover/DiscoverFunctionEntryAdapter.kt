package com.mobile.shannon.pax.discover

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class DiscoverFunctionEntryAdapter(list: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_discover_func_entry, list) {

    /**
     * Each item must be a Triple of the entry's key, a CharSequence label and an Int drawable
     * resource id, as DiscoverMainFragment lists them; anything else throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        item as Triple<*, *, *>
        helper.setText(R.id.mTv, item.second as CharSequence)
        helper.getView<ImageView>(R.id.mIv).setImageResource(item.third as Int)
    }
}
