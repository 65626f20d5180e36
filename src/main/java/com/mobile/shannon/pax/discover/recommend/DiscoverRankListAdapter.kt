/*
 * Binds one rank list card in a horizontal row: a title, a check-all view and up to three preview
 * entries, each with a cover, a title and an optional description. convert takes a
 * DiscoverSubRankList, reads the first three preview metadata objects and wires each row so that a
 * tap opens that entry in the reader. The check-all view and the companion helper both open the
 * full list screen by set id. Every bind installs new click listeners, so a recycled row never
 * keeps the previous item's targets.
 */
package com.mobile.shannon.pax.discover.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setWidth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSubRankList
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.base.imageload.ImageLoader

class DiscoverRankListAdapter(list: MutableList<Any?>?) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_discover_sub_rank, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // last.
        val data = item as DiscoverSubRankList? ?: return

        // The preview may hold fewer than three entries, and each metadata may be null, so
        // every use below goes through a safe call.
        val item1 = data.preview.getOrNull(0)?.metadata
        val item2 = data.preview.getOrNull(1)?.metadata
        val item3 = data.preview.getOrNull(2)?.metadata

        // Flexible layout
        val mTemp = helper.getView<ViewGroup>(R.id.mRootContainer)
        // The root width is 2.3 times the shared item width, truncated; an item width of 300 px
        // gives 690.
        mTemp.setWidth((BottomSheetUtils.itemWidth * 2.3f).toInt())

        helper.getView<TextView>(R.id.mTopTitleTv).text = data.title

        helper.getView<TextView>(R.id.mCheckAllTv).setOnClickListener {
            openRankListSet(data)
        }

        // Each lambda captures the metadata read above at bind time, so a missing preview entry
        // passes null on to openReadFile.
        helper.getView<View>(R.id.mItem1).setOnClickListener {
            openRankItem1(item1)
        }

        helper.getView<View>(R.id.mItem2).setOnClickListener {
            openRankItem2(item2)
        }

        helper.getView<View>(R.id.mItem3).setOnClickListener {
            openRankItem3(item3)
        }

        helper.getView<ImageView>(R.id.mCoverIv1).let {
            // dp2px(48f) is passed as the size argument, and a missing entry passes a null image.
            ImageLoader.load(mContext, com.blankj.utilcode.util.SizeUtils.dp2px(48f), item1?.image(), it, null)
        }

        helper.getView<ImageView>(R.id.mCoverIv2).let {
            ImageLoader.load(mContext, com.blankj.utilcode.util.SizeUtils.dp2px(48f), item2?.image(), it, null)
        }

        helper.getView<ImageView>(R.id.mCoverIv3).let {
            ImageLoader.load(mContext, com.blankj.utilcode.util.SizeUtils.dp2px(48f), item3?.image(), it, null)
        }

        helper.getView<TextView>(R.id.mTitleTv1).text = item1?.title()
        helper.getView<TextView>(R.id.mTitleTv2).text = item2?.title()
        helper.getView<TextView>(R.id.mTitleTv3).text = item3?.title()

        helper.getView<TextView>(R.id.mDescTv1).apply {
            // setGone receives true when the description is null or blank; the text is set either
            // way.
            setGone(item1?.desc().isNullOrBlank())
            text = item1?.desc()
        }
        helper.getView<TextView>(R.id.mDescTv2).apply {
            setGone(item2?.desc().isNullOrBlank())
            text = item2?.desc()
        }
        helper.getView<TextView>(R.id.mDescTv3).apply {
            setGone(item3?.desc().isNullOrBlank())
            text = item3?.desc()
        }
    }

    private fun openRankListSet(item: DiscoverSubRankList) {
        // Starts the custom content screen in "by_set_id" mode, with this list's id as setId and
        // its title as the title.
        DiscoverCustomContentActivity.start(mContext, "by_set_id", setId = item.id, title = item.title)
    }

    /**
     * The three openers behave the same, each forwarding its row's metadata to the openReadFile
     * extension.
     */
    private fun openRankItem1(item: PaxFileMetadata?) {
        mContext.openReadFile(item)
    }

    private fun openRankItem2(item: PaxFileMetadata?) {
        mContext.openReadFile(item)
    }

    private fun openRankItem3(item: PaxFileMetadata?) {
        mContext.openReadFile(item)
    }

    /**
     * Lets callers outside the adapter reach the private openRankListSet, which works because a
     * companion object may call private members of its class.
     */
    companion object {
        /** A tap on a rank list's title opens the whole list. */
        fun onSubRankListClick(adapter: DiscoverRankListAdapter, item: DiscoverSubRankList) = adapter.openRankListSet(item)
    }
}
