/*
 * Binds one Poem per row: title, imageText and an author line prefixed with a dash all go through
 * TextHighlighter, a null field shows as empty text, and the cover loads over a placeholder image.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import app.ui.view.showAndLoadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import android.widget.ImageView

class PoetryLyricsActivityListAdapter(dataSet: List<Poem>) : BaseQuickAdapter<Poem, BaseViewHolder>(R.layout.item_poetry_lyrics_activity_list, dataSet) {

    init {
        // Uses the app's own footer view for the loading and end-of-list states that the
        // activity's load-more calls drive.
        setLoadMoreView(CustomLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: Poem) {
        val poem = item
        val image = helper.getView<ImageView>(R.id.mPoetryLyricCoverIv)
        helper.setText(
            R.id.mPoemNameTv, TextHighlighter.highlight(mContext, poem.title ?: "")
        )
        helper.setText(
            R.id.mPoemContentTv, TextHighlighter.highlight(mContext, poem.imageText ?: "")
        )
        helper.setText(
            R.id.mPoemAuthorTv, "— " + TextHighlighter.highlight(mContext, poem.author ?: "")
        )
        image.showAndLoadImage(R.drawable.ic_image_placeholder, poem.appImgUrl)
    }
}
