/*
 * Binds each transcript set in a discover list to a grid cell. The cell's root container gets a
 * fixed portrait ratio from a shared item width, and then the cover image and title are filled in.
 */
package com.mobile.shannon.pax.discover.transcript

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.TranscriptSet
import app.ui.view.showAndLoadImage

class DiscoverTranscriptListAdapter(dataSet: List<TranscriptSet>?) : BaseQuickAdapter<TranscriptSet, BaseViewHolder>(R.layout.item_discover_transcripts_list, dataSet) {

    override fun convert(holder: BaseViewHolder, set: TranscriptSet?) {
        // A null item returns early and leaves the recycled view with whatever an earlier bind put
        // there.
        set ?: return

        // 封面容器
        run {
            val coverContainer = holder.getView<ViewGroup>(R.id.mRootContainer)
            val layoutParams = coverContainer.layoutParams
            val width = BottomSheetUtils.getItemWidth()
            layoutParams.width = width
            // The height is 1.41 times the width, truncated to an Int; for example, a 300 px width
            // gives 423 px.
            layoutParams.height = (width * 1.41).toInt()
            coverContainer.layoutParams = layoutParams
        }

        // 封面
        run {
            val coverIv = holder.getView<ImageView>(R.id.mTranscriptsCoverIv)
            coverIv.showAndLoadImage(R.drawable.ic_transcript_cover, set.appImgUrl)
        }

        // 标题
        run {
            val titleTv = holder.getView<TextView>(R.id.mNameTv)
            titleTv.text = set.title
        }
    }
}
