/*
 * Renders one card per rank list, showing the list's title, a check-all action and the first three
 * preview entries, each with a cover, title and description. onBindViewHolder either fills every
 * view from the preview metadata or resets every view. Because of this, a recycled holder never
 * keeps an earlier card's listeners, text or description visibility. A tap on check-all opens
 * DiscoverCustomContentActivity by set id, and a tap on an entry passes that entry's metadata to
 * openReadFile. The list is kept by reference, so its owner must notify the adapter after changing
 * it.
 */
package com.mobile.shannon.pax.discover.recommend

import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSubRankList
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.base.imageload.ImageLoader
import app.ui.view.setGone

/**
 * The list may be null, in which case it is treated as empty; context is used both to inflate rows
 * and to start what taps open.
 */
class DiscoverRankPagerAdapter(
    private val context: Context,
    private val rankLists: MutableList<DiscoverSubRankList>?
) : RecyclerView.Adapter<DiscoverRankPagerAdapter.ViewHolder>() {

    /**
     * A null list counts as zero cards, so onBindViewHolder is then never called.
     */
    override fun getItemCount(): Int = rankLists?.size ?: 0

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_discover_sub_rank, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A page is bound only if its preview holds at least three entries. Shorter previews clear
        // the row instead, and entries past the third are never shown.
        if (!rankLists.isNullOrEmpty() &&
            !rankLists[position].preview.isNullOrEmpty() &&
            rankLists[position].preview.size >= 3
        ) {
            // Metadata may be null, and every later use goes through ?.; a null entry then gets an
            // empty title, a hidden description and a null cover source, and its tap still passes
            // null to openReadFile.
            val item1 = rankLists[position].preview[0].metadata
            val item2 = rankLists[position].preview[1].metadata
            val item3 = rankLists[position].preview[2].metadata
            holder.topTitleTv.text = rankLists[position].title
            // The set id and title are read from the list when the tap happens, not when the row
            // is bound.
            holder.checkAllTv.setOnClickListener {
                DiscoverCustomContentActivity.start(
                    context, "by_set_id", setId = rankLists[position].id, title = rankLists[position].title
                )
            }
            // Each entry listener captures the metadata read at bind time.
            holder.item1.setOnClickListener {
                context.openReadFile(item1)
            }
            holder.item2.setOnClickListener {
                context.openReadFile(item2)
            }
            holder.item3.setOnClickListener {
                context.openReadFile(item3)
            }
            // Covers are requested at 48dp converted to pixels for the current screen density.
            ImageLoader.loadImage(
                context, SizeUtils.dp2px(48f), item1?.image(), holder.coverIv1, null
            )
            ImageLoader.loadImage(
                context, SizeUtils.dp2px(48f), item2?.image(), holder.coverIv2, null
            )
            ImageLoader.loadImage(
                context, SizeUtils.dp2px(48f), item3?.image(), holder.coverIv3, null
            )
            holder.titleTv1.text = item1?.title()
            holder.titleTv2.text = item2?.title()
            holder.titleTv3.text = item3?.title()
            // A null, empty or blank description hides its view, so "  " hides it while "new"
            // shows it.
            holder.descTv1.setGone(item1?.desc().isNullOrBlank())
            holder.descTv1.text = item1?.desc()
            holder.descTv2.setGone(item2?.desc().isNullOrBlank())
            holder.descTv2.text = item2?.desc()
            holder.descTv3.setGone(item3?.desc().isNullOrBlank())
            holder.descTv3.text = item3?.desc()
        } else {
            // A list whose preview is missing or shorter than three entries still shows its title;
            // only the entry area is reset.
            holder.topTitleTv.text = rankLists?.getOrNull(position)?.title
            // Clearing every listener stops a recycled row from opening the previous card's set or
            // files.
            holder.checkAllTv.setOnClickListener(null)
            holder.item1.setOnClickListener(null)
            holder.item2.setOnClickListener(null)
            holder.item3.setOnClickListener(null)
            // Each cover is requested with a null source rather than being left untouched.
            ImageLoader.loadImage(context, SizeUtils.dp2px(48f), null, holder.coverIv1, null)
            ImageLoader.loadImage(context, SizeUtils.dp2px(48f), null, holder.coverIv2, null)
            ImageLoader.loadImage(context, SizeUtils.dp2px(48f), null, holder.coverIv3, null)
            // Titles are cleared and descriptions hidden so that no text from an earlier bind
            // remains.
            holder.titleTv1.text = null
            holder.titleTv2.text = null
            holder.titleTv3.text = null
            holder.descTv1.setGone(true)
            holder.descTv2.setGone(true)
            holder.descTv3.setGone(true)
        }
    }

    /**
     * Looks up every child view once per holder, so later binds do not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topTitleTv: TextView = itemView.findViewById(R.id.mTopTitleTv)
        val checkAllTv: TextView = itemView.findViewById(R.id.mCheckAllTv)
        val item1: ViewGroup = itemView.findViewById(R.id.mItem1)
        val item2: ViewGroup = itemView.findViewById(R.id.mItem2)
        val item3: ViewGroup = itemView.findViewById(R.id.mItem3)
        val coverIv1: ImageView = itemView.findViewById(R.id.mCoverIv1)
        val coverIv2: ImageView = itemView.findViewById(R.id.mCoverIv2)
        val coverIv3: ImageView = itemView.findViewById(R.id.mCoverIv3)
        val titleTv1: TextView = itemView.findViewById(R.id.mTitleTv1)
        val titleTv2: TextView = itemView.findViewById(R.id.mTitleTv2)
        val titleTv3: TextView = itemView.findViewById(R.id.mTitleTv3)
        val descTv1: TextView = itemView.findViewById(R.id.mDescTv1)
        val descTv2: TextView = itemView.findViewById(R.id.mDescTv2)
        val descTv3: TextView = itemView.findViewById(R.id.mDescTv3)
    }

}
