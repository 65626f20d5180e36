/*
 * Binds recent-record cards in two layouts, a big card and a common card, picked per item by the
 * multi-item adapter. For each layout, convert first resets the card, image and cover views to
 * defaults, because recycled holders keep whatever an earlier item set. It then branches on the
 * record's type. DELTA records draw a text cover with an optional lock, WORDBOOK records look up
 * word list info by id and draw that list's cover, and every other type loads res_image. Custom
 * word lists get a transparent, flat card with a centered white title and subtitle over the cover
 * image.
 */
package com.mobile.shannon.pax.discover

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.discover.DiscoverRecentItem
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.util.PaletteImageTarget
import com.mobile.shannon.base.utils.CoroutineUtils as ResUtil
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

class DiscoverRecentAdapter(list: ArrayList<DiscoverRecentItem>) :
    BaseMultiItemQuickAdapter<DiscoverRecentItem, BaseViewHolder>(list) {

    /**
     * Registers the layout for each item type; convert later reads the type of the inflated layout
     * from helper.itemViewType.
     */
    init {
        addItemType(DiscoverRecentItem.RECENT_BIG, R.layout.item_recent_big)
        addItemType(DiscoverRecentItem.RECENT_COMMON, R.layout.item_recent_common)
    }

    override fun convert(helper: BaseViewHolder, item: DiscoverRecentItem?) {
        // A null item binds nothing, so a recycled view keeps its previous content.
        if (item != null) {
            when (helper.itemViewType) {
                DiscoverRecentItem.RECENT_BIG -> {
                    val recentRecord = item.data
                    // This reset runs on every bind because the custom word list branch below
                    // makes the card transparent with zero elevation, and a recycled holder would
                    // otherwise keep that look.
                    helper.getView<CardView>(R.id.mImageContainer).apply {
                        setCardBackgroundColor(ResUtil.getColorFromAttr(mContext, R.attr.contentBackgroundColor))
                        setCardElevation(SizeUtils.dp2px(2f).toFloat())
                    }

                    // The locked DELTA branch adds padding and a lock icon, so padding and the
                    // default cover image are restored here before any branch runs.
                    helper.getView<ImageView>(R.id.mImageIv).apply {
                        setPadding(0, 0, 0, 0)
                        setImageResource(R.mipmap.ic_book_cover)
                    }
                    helper.getView<View>(R.id.mLockIv).setVisible(recentRecord.is_lock)

                    helper.setText(R.id.mTitleTv, recentRecord.res_title)
                    helper.getView<TextView>(R.id.mDescTv).apply {
                        // DELTA descriptions truncate at the start and may use four lines; every
                        // other type truncates at the end within three lines.
                        ellipsize = if (recentRecord.type == PaxFileType.DELTA.requestType) {
                            TextUtils.TruncateAt.START
                        } else {
                            TextUtils.TruncateAt.END
                        }
                        maxLines = if (recentRecord.type == PaxFileType.DELTA.requestType) {
                            4
                        } else {
                            3
                        }
                        text = recentRecord.desc
                        // Once layout has run, a DELTA description that fits on one line is
                        // swapped for res_desc, and a longer one keeps desc. Locked records skip
                        // this, so the posted task cannot overwrite the locked message set just
                        // below.
                        if (recentRecord.type == PaxFileType.DELTA.requestType && !recentRecord.is_lock) {
                            post {
                                text = if (lineCount == 1) {
                                    recentRecord.res_desc
                                } else {
                                    recentRecord.desc
                                }
                            }
                        }
                        // This runs after the desc assignment, so a locked record shows the locked
                        // string in place of its description.
                        if (recentRecord.is_lock) {
                            text = mContext.getString(R.string.doc_is_locked)
                        }
                    }
                    helper.setText(R.id.mContinueBtn, recentRecord.button)

                    when (recentRecord.type) {
                        PaxFileType.DELTA.requestType -> {
                            helper.getView<ViewGroup>(R.id.mBgContainer).apply {
                                background = ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_dark_green_bg)
                            }

                            helper.getView<ImageView>(R.id.mImageIv).apply {
                                // A locked record gets a 36dp inset around the lock icon. An
                                // unlocked record gets no padding and resource 0, which leaves the
                                // ImageView with no drawable, so the cover title and description
                                // text carry the card.
                                val padding = if (recentRecord.is_lock) {
                                    SizeUtils.dp2px(36f)
                                } else {
                                    0
                                }
                                setPadding(padding, padding, padding, padding)
                                setImageResource(
                                    if (recentRecord.is_lock) {
                                        R.drawable.ic_lock
                                    } else {
                                        0
                                    }
                                )
                            }

                            // The DELTA cover uses a small 9sp left-aligned title with 12dp side
                            // padding and no subtitle.
                            helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                            helper.getView<TextView>(R.id.mCoverTitleTv).apply {
                                setVisible(true)
                                setTextColor(ResUtil.getColorFromAttr(mContext, R.attr.mainTextColor))
                                textSize = 9f
                                gravity = Gravity.LEFT
                                setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
                                text = recentRecord.res_title
                            }

                            helper.getView<TextView>(R.id.mCoverDescTv).apply {
                                // The description under the cover title is hidden while the record
                                // is locked.
                                setGone(recentRecord.is_lock)
                                text = recentRecord.res_desc
                            }
                        }
                        PaxFileType.WORDBOOK.requestType -> {
                            // A null or non-numeric res_id becomes -9999. If no word list info is
                            // found, the cover text is hidden, the background reset, and the
                            // default cover set above stays.
                            WordListFileController.findWordListInfo(
                                recentRecord.res_id?.toIntOrNull() ?: -9999
                            )?.apply {
                                // A found word list replaces the record title with its showName,
                                // and the cover bitmap comes from coverResId rather than
                                // res_image.
                                helper.setText(R.id.mTitleTv, showName)
                                val imageView = helper.getView<ImageView>(R.id.mImageIv)
                                val bgContainer = helper.getView<ViewGroup>(R.id.mBgContainer)
                                Glide.with(mContext).asBitmap().load(coverResId)
                                    .into(PaletteImageTarget(imageView, mContext, bgContainer))
                                // Custom lists draw their name and description as text over the
                                // cover. The card turns transparent and flat, the title is white,
                                // 13sp and centered, the subtitle carries showDesc, and the cover
                                // description stays hidden.
                                if (WordListFileController.isCustomWordListId(id)) {
                                    helper.getView<CardView>(R.id.mImageContainer).apply {
                                        setCardBackgroundColor(Color.TRANSPARENT)
                                        cardElevation = 0f
                                    }

                                    helper.getView<TextView>(R.id.mCoverTitleTv).apply {
                                        setVisible(true)
                                        setTextColor(Color.WHITE)
                                        textSize = 13f
                                        gravity = Gravity.CENTER
                                        setPadding(SizeUtils.dp2px(24f), SizeUtils.dp2px(4f), SizeUtils.dp2px(14f), 0)
                                        text = showName
                                    }

                                    helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                                    helper.getView<TextView>(R.id.mCoverSubtitleTv).apply {
                                        setVisible(true)
                                        text = showDesc
                                    }
                                } else {
                                    // Other lists found by the lookup rely on the cover image
                                    // alone, so all three cover texts are hidden.
                                    helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                                    helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                                    helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                                }
                            } ?: run {
                                helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                                helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                                helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                                helper.getView<ViewGroup>(R.id.mBgContainer).background = ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_content_bg_8)
                            }
                        }
                        else -> {
                            // Any other type loads its cover from res_image through the same kind
                            // of Glide target and shows no cover text.
                            val imageView = helper.getView<ImageView>(R.id.mImageIv)
                            val bgContainer = helper.getView<ViewGroup>(R.id.mBgContainer)
                            Glide.with(mContext).asBitmap().load(recentRecord.res_image)
                                .into(PaletteImageTarget(imageView, mContext, bgContainer))
                            helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                            helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                            helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                        }
                    }
                }
                // The common card, the smaller counterpart of the big card with different sizes and
                // insets.
                DiscoverRecentItem.RECENT_COMMON -> {
                    // These resets mirror the big card. The three cover texts are also hidden up
                    // front, so each branch below only shows what it needs.
                    val recentRecord = item.data
                    helper.getView<CardView>(R.id.mImageContainer).apply {
                        setCardBackgroundColor(ResUtil.getColorFromAttr(mContext, R.attr.contentBackgroundColor))
                        setCardElevation(SizeUtils.dp2px(2f).toFloat())
                    }

                    helper.getView<TextView>(R.id.mShadowTv).apply {
                        // The shadow title is visible only for the literal types book and
                        // transcript; for any other type it is set visible false, though its text
                        // is still assigned.
                        setVisible(recentRecord.type == "book" || recentRecord.type == "transcript")
                        text = recentRecord.res_title
                    }
                    helper.getView<ImageView>(R.id.mImageIv).apply {
                        setPadding(0, 0, 0, 0)
                        setImageResource(R.mipmap.ic_book_cover)
                    }
                    helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                    helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                    helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                    when (recentRecord.type) {
                        PaxFileType.DELTA.requestType -> {
                            helper.getView<ImageView>(R.id.mImageIv).apply {
                                // Lock handling matches the big card, but with a larger 48dp
                                // inset.
                                val padding = if (recentRecord.is_lock) {
                                    SizeUtils.dp2px(48f)
                                } else {
                                    0
                                }
                                setPadding(padding, padding, padding, padding)
                                setImageResource(
                                    if (recentRecord.is_lock) {
                                        R.drawable.ic_lock
                                    } else {
                                        0
                                    }
                                )
                            }

                            // The title is 11sp and left-aligned with 10dp side padding, two sizes
                            // up from the big card's 9sp.
                            helper.getView<TextView>(R.id.mCoverTitleTv).apply {
                                setVisible(true)
                                setTextColor(ResUtil.getColorFromAttr(mContext, R.attr.mainTextColor))
                                textSize = 11f
                                gravity = Gravity.LEFT
                                setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
                                text = recentRecord.res_title
                            }

                            helper.getView<TextView>(R.id.mCoverDescTv).apply {
                                setGone(recentRecord.is_lock)
                                text = recentRecord.res_desc
                            }
                        }
                        PaxFileType.WORDBOOK.requestType -> {
                            // Unlike the big card, the cover resource is set directly without
                            // Glide. A null lookup has no fallback branch, so the default cover
                            // and the hidden cover texts set above stay.
                            WordListFileController.findWordListInfo(recentRecord.res_id?.toIntOrNull() ?: -9999)
                                ?.apply {
                                    // Custom lists get a transparent flat card, a centered 13sp
                                    // white title with smaller insets than the big card, and a
                                    // subtitle showing showDesc.
                                    if (WordListFileController.isCustomWordListId(id)) {
                                        helper.getView<CardView>(R.id.mImageContainer).apply {
                                            setCardBackgroundColor(Color.TRANSPARENT)
                                            cardElevation = 0f
                                        }

                                        helper.getView<ImageView>(R.id.mImageIv).apply {
                                            setImageResource(coverResId)
                                        }

                                        helper.getView<TextView>(R.id.mCoverTitleTv).apply {
                                            setVisible(true)
                                            setTextColor(Color.WHITE)
                                            textSize = 13f
                                            gravity = Gravity.CENTER
                                            setPadding(SizeUtils.dp2px(18f), SizeUtils.dp2px(2f), SizeUtils.dp2px(10f), 0)
                                            text = showName
                                        }

                                        helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                                        helper.getView<TextView>(R.id.mCoverSubtitleTv).apply {
                                            setVisible(true)
                                            text = showDesc
                                        }
                                    } else {
                                        helper.getView<ImageView>(R.id.mImageIv).apply {
                                            setImageResource(coverResId)
                                        }
                                        helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                                        helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                                        helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                                    }
                                }
                        }
                        else -> {
                            helper.getView<ImageView>(R.id.mImageIv).apply {
                                // Other types load res_image through the showAndLoadImage
                                // extension; unlike the big card, no PaletteImageTarget or
                                // bgContainer is involved.
                                showAndLoadImage(null, recentRecord.res_image)
                            }
                            helper.getView<TextView>(R.id.mCoverTitleTv).setGone(true)
                            helper.getView<TextView>(R.id.mCoverDescTv).setGone(true)
                            helper.getView<TextView>(R.id.mCoverSubtitleTv).setGone(true)
                        }
                    }
                }
            }
        }
    }
}
