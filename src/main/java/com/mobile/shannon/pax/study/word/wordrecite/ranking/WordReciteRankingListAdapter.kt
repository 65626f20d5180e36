/*
 * Binds word-recite ranking entries into item_word_recite_ranking rows: the rank, username, a
 * Glide-loaded avatar and the recite count. The row whose uid matches the signed-in user from
 * UserController gets pink text, and every other row gets the theme's main text color. Tapping an
 * avatar opens that user's page.
 */
package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.user.userpage.UserActivity
import app.util.getAttrColor as getThemeColor
import app.ui.view.loadImageWithGlide

class WordReciteRankingListAdapter(dataSet: MutableList<WordReciteRankResponse.WordReciteRankItem>) : BaseQuickAdapter<WordReciteRankResponse.WordReciteRankItem, BaseViewHolder>(R.layout.item_word_recite_ranking, dataSet) {
    override fun convert(helper: BaseViewHolder, item: WordReciteRankResponse.WordReciteRankItem?) {
        // A null item leaves the holder's views untouched.
        if (item == null) {
            return
        }

        val selfUserInfo = UserController.userInfo
        // Both branches set all three colors because holders are reused; with no signed-in user,
        // every row takes the theme color.
        if (selfUserInfo != null && item.uid == selfUserInfo.id) {
            val pinkColor = ContextCompat.getColor(mContext, R.color.pitaya_pink)
            helper.getView<TextView>(R.id.mRankTv).setTextColor(pinkColor)
            helper.getView<TextView>(R.id.mUserNameTv).setTextColor(pinkColor)
            helper.getView<TextView>(R.id.mCountTv).setTextColor(pinkColor)
        } else {
            val mainTextColor = mContext.getThemeColor(R.attr.mainTextColor)
            helper.getView<TextView>(R.id.mRankTv).setTextColor(mainTextColor)
            helper.getView<TextView>(R.id.mUserNameTv).setTextColor(mainTextColor)
            helper.getView<TextView>(R.id.mCountTv).setTextColor(mainTextColor)
        }

        helper.setText(R.id.mRankTv, item.rank.toString())
        helper.setText(R.id.mUserNameTv, item.username)
        val iconView = helper.getView<ImageView>(R.id.mIconIv)
        iconView.loadImageWithGlide(R.drawable.ic_default_head_icon, item.figureUrl)
        // The listener is replaced on each bind, so it always targets the bound item's uid.
        iconView.setOnClickListener {
            UserActivity.start(mContext, item.uid)
        }
        // A reciteNum of 25 shows as "25 个".
        helper.setText(R.id.mCountTv, "${item.reciteNum} 个")
    }

    companion object {
        /**
         * Opens the same user page as an avatar tap, using the adapter's context.
         */
        fun openUserPage(adapter: WordReciteRankingListAdapter, item: WordReciteRankResponse.WordReciteRankItem) =
            UserActivity.start(adapter.mContext, item.uid)
    }
}
