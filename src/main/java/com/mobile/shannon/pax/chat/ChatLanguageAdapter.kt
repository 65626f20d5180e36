/*
 * Binds each ChatTutor to an item_chat_language row, showing its portrait, flag image, name and
 * description. The activity's language list uses it, so a row's position is also its pager page.
 */
package com.mobile.shannon.pax.chat

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class ChatLanguageAdapter(data: List<ChatTutor>) : BaseQuickAdapter<ChatTutor, BaseViewHolder>(R.layout.item_chat_language, data) {

    override fun convert(helper: BaseViewHolder, item: ChatTutor?) {
        // A null item skips binding and leaves the recycled row's views as they were.
        item?.apply {
            val headIv = helper.getView<ImageView>(R.id.mHeadIv)
            val flagIv = helper.getView<ImageView>(R.id.mFlagIv)
            val nameTv = helper.getView<TextView>(R.id.mNameTv)
            val descTv = helper.getView<TextView>(R.id.mDescTv)

            headIv.setImageResource(portrait)
            flagIv.setImageResource(flag)
            nameTv.text = tutorName
            descTv.text = tutorDesc
        }
    }

}
