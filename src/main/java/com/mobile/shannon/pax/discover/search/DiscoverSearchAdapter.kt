/*
 * Binds search results to list rows of two kinds: view type 1 is a full result card and view type
 * 2 is a divider row that shows only the result's content text. For a card, `convert` looks at
 * `result.type` to choose the cover size, the placeholder or fixed icon, a play or audio overlay
 * and the text of the info line. Share results also get a file icon and a readable size, and they
 * show a "from" line in place of the logo. Rows are recycled, so each case sets the cover size,
 * overlay visibility, info text and logo/from visibility again on every bind.
 */
package com.mobile.shannon.pax.discover.search

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setSizeDp
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.util.TextHighlighter

class DiscoverSearchAdapter(list: ArrayList<DiscoverSearchItem>) : BaseMultiItemQuickAdapter<DiscoverSearchItem, BaseViewHolder>(list) {

    /**
     * The numbers 1 and 2 must match the item types the fragment gives each `DiscoverSearchItem`:
     * 2 for results of type "divider" and 1 for every other result.
     */
    init {
        addItemType(1, R.layout.item_discover_search_common)
        addItemType(2, R.layout.item_discover_search_divider)
    }

    override fun convert(helper: BaseViewHolder, item: DiscoverSearchItem) {
        when (helper.itemViewType) {
            1 -> {
                val result = item.item
                val coverContainer = helper.getView<ViewGroup>(R.id.mCoverContainer)
                val coverIv = helper.getView<ImageView>(R.id.mCoverIv)
                val titleTv = helper.getView<TextView>(R.id.mTitleTv)
                val infoTv = helper.getView<TextView>(R.id.mInfoTV)
                val logoIv = helper.getView<ImageView>(R.id.mLogoIV)
                val fromTv = helper.getView<TextView>(R.id.mFromTv)
                // A null title is shown as empty text instead of failing.
                titleTv.text = TextHighlighter.highlight(mContext, result.title ?: "")
                val imageIv1 = helper.getView<ImageView>(R.id.mImageIv1)
                // Only video and audio results show the overlay icon, and the `when` below picks
                // which one. Other types hide it, so a recycled row does not keep an old icon.
                imageIv1.visibility = if (result.type == "video" || result.type == "audio") View.VISIBLE else View.GONE
                when (result.type) {
                    "video" -> imageIv1.setImageResource(R.drawable.ic_play_new)
                    "audio" -> imageIv1.setImageResource(R.drawable.ic_audio_round_new)
                }

                // Video and audio covers are 80×80 dp and all other covers are 60×80 dp. Both the
                // container and the image are resized on each bind.
                coverContainer.setSizeDp(if (result.type == "video" || result.type == "audio") 80f else 60f, 80f)
                coverIv.setSizeDp(if (result.type == "video" || result.type == "audio") 80f else 60f, 80f)

                // Every branch assigns `infoTv.text`, so a recycled row never shows the previous
                // result's info line.
                when (result.type) {
                    "poem", "poetrylyric" -> {
                        coverIv.showAndLoadImage(R.drawable.ic_file_other, result.appImgUrl)
                        // When `author` is null, `let` returns null and the info line is cleared.
                        // Otherwise the localized author prefix is placed before the name.
                        infoTv.text = result.author?.let {
                            PaxApplication.appContext().getString(R.string.discover_search_author) + it
                        }
                    }
                    "audio" -> {
                        coverIv.showAndLoadImage(R.drawable.ic_audio_cover, result.appImgUrl)
                        infoTv.text = result.author?.let {
                            PaxApplication.appContext().getString(R.string.discover_search_author) + it
                        }
                    }
                    "video" -> {
                        coverIv.showAndLoadImage(R.drawable.ic_video_cover, result.appImgUrl)
                        infoTv.text = result.author?.let {
                            PaxApplication.appContext().getString(R.string.discover_search_author) + it
                        }
                    }
                    "book" -> {
                        coverIv.showAndLoadImage(R.mipmap.ic_book_cover, result.appImgUrl)
                        infoTv.text = result.author?.let {
                            PaxApplication.appContext().getString(R.string.discover_search_author) + it
                        }
                    }
                    "blog" -> {
                        coverIv.setImageResource(R.drawable.ic_sample)
                        infoTv.text = result.author?.let {
                            PaxApplication.appContext().getString(R.string.discover_search_author) + it
                        }
                    }
                    "share" -> {
                        // Share rows use a fixed icon picked from `fileType`. Both "zip" and "rar"
                        // map to the zip icon, and any other or null value falls back to the
                        // generic file icon.
                        val id = when (result.fileType) {
                            "pdf" -> R.drawable.ic_file_pdf
                            "word" -> R.drawable.ic_file_word
                            "zip" -> R.drawable.ic_file_zip
                            "rar" -> R.drawable.ic_file_zip
                            "txt" -> R.drawable.ic_file_txt
                            else -> R.drawable.ic_file_other
                        }
                        coverIv.setImageResource(id)
                        // A missing size counts as 0 and shows as "0.0B". Only a negative size
                        // takes the plain "0B" case.
                        val fileSize = result.fileSize ?: 0L
                        // Each step is a power of 1024. For example, 1536 is not below 1024 but is
                        // below 1048576, so it becomes 1536 / 1024 = "1.5KB". 5368709120 reaches
                        // the last case and becomes "5.0GB".
                        val sizeStr = when {
                            fileSize < 0 -> "0B"
                            fileSize < 1024 -> String.format("%.1fB", fileSize.toDouble())
                            fileSize < 1048576 -> String.format("%.1fKB", fileSize.toDouble() / 1024)
                            fileSize < 1073741824 -> String.format("%.1fMB", fileSize.toDouble() / 1048576)
                            else -> String.format("%.1fGB", fileSize.toDouble() / 1073741824)
                        }
                        // The info line joins the type label, the file type (empty if null), four
                        // spaces, the size label and the formatted size.
                        infoTv.text = PaxApplication.appContext().getString(R.string.file_type) + (result.fileType ?: "") +
                                "    " + PaxApplication.appContext().getString(R.string.file_size) + sizeStr
                    }
                    "transcript" -> {
                        coverIv.showAndLoadImage(R.drawable.ic_transcript_cover, result.appImgUrl)
                        infoTv.text = ""
                    }
                    "quote" -> {
                        coverIv.showAndLoadImage(R.drawable.ic_transcript_cover, result.appImgUrl)
                        infoTv.text = ""
                    }
                    "sample" -> {
                        coverIv.setImageResource(R.drawable.ic_sample)
                        infoTv.text = PaxApplication.appContext().getString(R.string.sample_tag) + result.tag
                    }
                    else -> {
                        coverIv.showAndLoadImage(R.drawable.ic_file_other, result.appImgUrl)
                        infoTv.text = ""
                    }
                }

                // Only share results show the "from" line, and they hide the logo. All other types
                // show the logo and hide the "from" line.
                if (result.type == "share") {
                    logoIv.setGone(true)
                    fromTv.setVisible(true)
                    // A null or blank source clears the text so that a recycled row does not show
                    // an old source.
                    if (!result.from.isNullOrBlank()) {
                        fromTv.text = PaxApplication.appContext().getString(R.string.discover_search_share_from) + result.from
                    } else {
                        fromTv.text = ""
                    }
                } else {
                    logoIv.setVisible(true)
                    fromTv.setGone(true)
                }

                if (DeviceHelper.isDarkMode()) {
                    logoIv.setImageResource(R.drawable.ic_pitaya_logo_white_en)
                }
            }
            2 -> {
                val result = item.item
                // Divider rows show only the result's `content`.
                helper.setText(R.id.mContentTv, result.content)
            }
        }
    }
}
