/*
 * Binds a RecyclerView of PaxDoc entries as grid tiles or list rows, with one layout per document
 * kind and page. getDefItemViewType turns a doc's type string and displayMode into a view type
 * code, onCreateDefViewHolder turns that code and pageTag into a layout, and convert, with its
 * convertX helpers, fills that layout from the doc's metadata. displayMode, selectMode,
 * selectedIds, showMenu and lockChecker are read on every bind, so a change to them shows only on
 * rows bound after it. pageTag also sets tile width and text size through getItemWidth and
 * applyTextStyle. Menu taps go to PaxItemClickListener, and pdf search-result taps open the reader
 * at a page.
 */
package com.mobile.shannon.pax.file

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setSize
import app.ui.view.setSizeDp
import app.ui.view.setVisible
import app.ui.view.setWidth
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.file.PaxFileType.AUDIO
import com.mobile.shannon.pax.entity.file.PaxFileType.BLOG
import com.mobile.shannon.pax.entity.file.PaxFileType.BOOK
import com.mobile.shannon.pax.entity.file.PaxFileType.BRIEF
import com.mobile.shannon.pax.entity.file.PaxFileType.DELTA
import com.mobile.shannon.pax.entity.file.PaxFileType.FOLDER
import com.mobile.shannon.pax.entity.file.PaxFileType.GOODREADS
import com.mobile.shannon.pax.entity.file.PaxFileType.HTML
import com.mobile.shannon.pax.entity.file.PaxFileType.IMAGE
import com.mobile.shannon.pax.entity.file.PaxFileType.PDF
import com.mobile.shannon.pax.entity.file.PaxFileType.POEM
import com.mobile.shannon.pax.entity.file.PaxFileType.SAMPLE
import com.mobile.shannon.pax.entity.file.PaxFileType.TRANSCRIPT
import com.mobile.shannon.pax.entity.file.PaxFileType.TRANSCRIPT_SET
import com.mobile.shannon.pax.entity.file.PaxFileType.TXT
import com.mobile.shannon.pax.entity.file.PaxFileType.UNKNOWN
import com.mobile.shannon.pax.entity.file.PaxFileType.VIDEO
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.Folder
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.HtmlFile
import com.mobile.shannon.pax.entity.file.common.ImageFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.mywork.WorkTagAdapter
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import com.mobile.shannon.base.imageload.ImageLoader as ImageLoadUtil
import com.mobile.shannon.base.utils.CoroutineUtils
import app.util.getAttrColor as getColorAttr

/**
 * The data list lives in the BaseQuickAdapter base. pageTag is only ever compared against the
 * companion constants, so null or any other string takes every else branch: the plain work-style
 * layouts, 14 sp titles and 13 sp secondary lines, and a tile width worked out from
 * BottomSheetUtils.columnCount.
 */
class PaxFileMultipleItemAdapter(val pageTag: String?, data: List<PaxDoc>) :
    BaseQuickAdapter<PaxDoc, BaseViewHolder>(data) {
    /**
     * Passed as-is to setGone on each row's mMenuBtn while binding, so every bound row's menu
     * button follows this flag. Rows already on screen change only when they are bound again.
     */
    var showMenu: Boolean = false

    val columnCount = -1
    /**
     * List-mode thumbnail sizes in dp. PDF, folder and transcript rows use 50 x 70. Image, poem,
     * blog, video and audio rows use gridImageHeight for both sides, which gives a 70 x 70 square.
     */
    val gridImageWidth: Float = 50F
    val gridImageHeight: Float = 70F

    // 0: grid, 1: list
    var displayMode = 0

    /**
     * When true, each bind draws selection from selectedIds: a cover layer and check in grid mode,
     * only the check icon in list mode. Book rows in this mode also skip their reading-progress
     * lookup and hide mProgressTv.
     */
    var selectMode = false
    /**
     * Called on each bind to ask whether a doc is locked. True shows the lock icons and, on work
     * (DELTA) cards, makes the body INVISIBLE rather than GONE, so the card keeps its height. The
     * default returns false for every doc, so nothing shows locked until a caller replaces it.
     */
    var lockChecker: (PaxDoc) -> Boolean = { false }
    var onDocClick: ((PaxDoc) -> Unit)? = null
    /**
     * paxIds of the chosen docs. The adapter only reads this list, through isSelected's linear
     * contains, so a duplicate id changes nothing and an id that is absent draws the doc
     * unselected.
     */
    val selectedIds = arrayListOf<Long>()
    val trackedIds = arrayListOf<Long>()

    /**
     * List-mode selection marker. In select mode the icon view is shown, holding the filled check
     * for a chosen doc or no image (resource 0) for any other. Outside select mode the view is
     * gone and its image cleared, so a recycled holder never keeps a check from a previous doc.
     */
    private fun updateSelectionIcon(iv: ImageView?, doc: PaxDoc) {
        if (selectMode) {
            iv?.setVisible(true)
            iv?.setImageResource(if (isSelected(doc.paxId)) R.drawable.ic_selected_fill else 0)
        } else {
            iv?.setGone(true)
            iv?.setImageResource(0)
        }
    }

    private fun isSelected(id: Long): Boolean = selectedIds.contains(id)

    init {
        // Installs the app's own load-more footer view once, at construction, before any paging
        // can start.
        setLoadMoreView(PaxLoadMoreView(1))
    }

    /**
     * Maps a doc's type string to a view type code. Grid mode (displayMode 0) gives each kind a
     * positive code, with 1002 and 1003 for the discover-only rows. Any other displayMode gives a
     * negative code to each kind that has its own list layout and 0 to the rest. For example, a
     * TXT doc is 5 in grid and -6 in list, while an IMAGE doc in list mode gets 0 and so the
     * common list layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val doc = data[position]
        var itemType = 1

        if (displayMode == 0) {
            when (doc.type) {
                // UNKNOWN and the final else branch both give 1001, which onCreateDefViewHolder
                // sends to its default item_my_collection layout.
                UNKNOWN.requestType -> {
                    itemType = 1001
                }
                DELTA.requestType -> {
                    itemType = 6
                }
                FOLDER.requestType -> {
                    itemType = 1
                }
                IMAGE.requestType -> {
                    itemType = 2
                }
                PDF.requestType -> {
                    itemType = 3
                }
                HTML.requestType -> {
                    itemType = 4
                }
                TXT.requestType -> {
                    itemType = 5
                }
                BOOK.requestType -> {
                    itemType = 7
                }
                SAMPLE.requestType -> {
                    itemType = 9
                }
                // TRANSCRIPT and TRANSCRIPT_SET get separate codes, 8 and 16, yet
                // onCreateDefViewHolder gives both the pdf grid layout, and convert binds both in
                // one shared branch.
                TRANSCRIPT.requestType -> {
                    itemType = 8
                }
                POEM.requestType -> {
                    itemType = 10
                }
                BLOG.requestType -> {
                    itemType = 11
                }
                VIDEO.requestType -> {
                    itemType = 12
                }
                AUDIO.requestType -> {
                    itemType = 14
                }
                GOODREADS.requestType -> {
                    itemType = 13
                }
                BRIEF.requestType -> {
                    itemType = 15
                }
                TRANSCRIPT_SET.requestType -> {
                    itemType = 16
                }
                "change_another_group" -> {
                    // These two row kinds are not documents. convert has a branch for check_all
                    // but none for change_another_group, so that row shows its layout as inflated.
                    itemType = 1002
                }
                "check_all" -> {
                    itemType = 1003
                }
                else -> {
                    itemType = 1001
                }
            }
        } else {
            // List mode: GOODREADS and BRIEF share -4. Every type not named here, IMAGE, VIDEO,
            // AUDIO, POEM, BLOG and TRANSCRIPT among them, becomes 0.
            when (doc.type) {
                DELTA.requestType -> {
                    itemType = -1
                }
                FOLDER.requestType -> {
                    itemType = -2
                }
                HTML.requestType -> {
                    itemType = -3
                }
                GOODREADS.requestType, BRIEF.requestType -> {
                    itemType = -4
                }
                SAMPLE.requestType -> {
                    itemType = -5
                }
                TXT.requestType -> {
                    itemType = -6
                }
                BOOK.requestType -> {
                    itemType = -8
                }
                PDF.requestType -> {
                    itemType = -9
                }
                else -> {
                    itemType = 0
                }
            }
        }
        return itemType
    }

    /**
     * Chooses a layout resource for a view type code. Codes that share a branch, such as 3, 8 and
     * 16 or 5 and 9, reuse one layout, so every binder that can receive such a holder must find
     * the same view ids in it. Negative codes and 0 are the list-mode layouts and ignore pageTag.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            -9 -> R.layout.item_my_collection_pdf_list
            -8 -> R.layout.item_my_collection_book_list
            -7, -4 -> R.layout.item_my_collection_goodreads_list
            -6 -> R.layout.item_my_collection_txt_list
            -5 -> R.layout.item_my_collection_sample_list
            -3 -> R.layout.item_my_collection_html_list
            -2 -> R.layout.item_my_collection_folder_list
            -1 -> R.layout.item_my_work_list
            0 -> R.layout.item_my_collection_common_list
            // Grid codes pick a *_discover layout on the my, discover and tiling pages and a plain
            // one on any other page. A null pageTag counts as any other page.
            1 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_folder_grid_discover
            } else {
                R.layout.item_my_collection_folder_grid_work
            }
            2 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_image_grid_discover
            } else {
                R.layout.item_my_collection_image_grid
            }
            3, 8, 16 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_pdf_grid_discover
            } else {
                R.layout.item_my_collection_pdf_grid
            }
            4 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_html_grid_discover
            } else {
                R.layout.item_my_collection_html_grid
            }
            // TXT (5) and SAMPLE (9) share one layout, just as convert sends both to
            // convertTextDoc.
            5, 9 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_sample_grid_discover
            } else {
                R.layout.item_my_collection_sample_grid
            }
            6 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_work_grid_discover
            } else {
                R.layout.item_my_work_grid
            }
            // BOOK is the one grid type with a third layout, used only on the tiling page.
            7 -> if (pageTag == myPageTag || pageTag == discoverPageTag) {
                R.layout.item_my_collection_book_grid_discover
            } else if (pageTag == discoverTilingTag) {
                R.layout.item_discover_tiling_book_grid
            } else {
                R.layout.item_my_collection_book_grid
            }
            10 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_poem_grid_discover
            } else {
                R.layout.item_my_collection_poem_grid
            }
            11 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_blog_grid_discover
            } else {
                R.layout.item_my_collection_blog_grid
            }
            12 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_video_grid_discover
            } else {
                R.layout.item_my_collection_video_grid
            }
            // GOODREADS (13) and BRIEF (15) share the goodreads grid layout, as they share -4 in
            // list mode. Both of their binders look up mCardContainer in it.
            13, 15 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_goodreads_grid_discover
            } else {
                R.layout.item_my_collection_goodreads_grid
            }
            14 -> if (pageTag == myPageTag || pageTag == discoverPageTag || pageTag == discoverTilingTag) {
                R.layout.item_my_collection_audio_grid_discover
            } else {
                R.layout.item_my_collection_audio_grid
            }
            // Fixed layouts for the discover-only rows. Any code not matched above, 1001 included,
            // falls to item_my_collection.
            1002 -> R.layout.item_discover_change_another_group
            1003 -> R.layout.item_discover_check_all
            else -> R.layout.item_my_collection
        }
        return createBaseViewHolder(parent, layoutId)
    }

    /**
     * True only for the discover and my pages, not the tiling page. Grid binders use it to decide
     * whether to force a tile width, so tiling tiles keep the width their layout gives them.
     */
    private fun isDiscoverOrMyPage() = pageTag == discoverPageTag || pageTag == myPageTag

    /**
     * Returns a tile width in pixels for the current page. The discover and my pages get fixed
     * sizes from BottomSheetUtils, and the tiling page uses the formula below. Any other page
     * takes the app-window width less 48 dp, split over BottomSheetUtils.columnCount. For example,
     * an app width of 1080, 144 px for 48 dp and a column count of 3 give (1080 - 144) / 3 = 312.
     */
    private fun getItemWidth(): Int {
        return when (pageTag) {
            discoverPageTag -> BottomSheetUtils.itemWidth
            // The my page takes BottomSheetUtils.itemHeight as its tile width.
            myPageTag -> BottomSheetUtils.itemHeight
            // columnCount is fixed at -1, so the divisor here is always 4. For example, if ScreenUtils.getScreenWidth()
            // gives 1080 and SizeUtils.dp2px(40F) gives 120, each tile is (1080 - 120) / 4 = 240 wide.
            // toInt() truncates the fraction.
            discoverTilingTag -> ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40F)).toFloat() / (if (columnCount > 0) columnCount.toFloat() else 4F)).toInt()
            else -> ((ScreenUtils.getAppScreenWidth().toFloat() - SizeUtils.dp2px(48F)) / BottomSheetUtils.columnCount).toInt()
        }
    }

    /**
     * Sets text sizes in sp by page. The main view gets 12 on discover, 10 on my and tiling, and
     * 14 elsewhere, with at most 4 lines on every page. Each secondary view gets 12, 11, 9 or 13
     * in the same page order and a single line. A null main view, a null entry or a null list is
     * skipped. The DELTA, brief, goodreads and text-doc binders reset maxLines after this call,
     * and some of them count from the 4 set here.
     */
    private fun applyTextStyle(one: TextView?, several: List<TextView?>?) {
        when (pageTag) {
            discoverPageTag -> {
                one?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                one?.maxLines = 4
            }
            myPageTag -> {
                one?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                one?.maxLines = 4
            }
            discoverTilingTag -> {
                one?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                one?.maxLines = 4
            }
            else -> {
                one?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                one?.maxLines = 4
            }
        }
        several?.forEach {
            it?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                when (pageTag) {
                    discoverTilingTag -> 9F
                    discoverPageTag -> 12F
                    myPageTag -> 11F
                    else -> 13F
                }
            )
            it?.maxLines = 1
        }
    }

    /**
     * Grid-mode selection. In select mode the cover layer is shown, and it gets the pink stroke
     * background and the filled check only when the doc is chosen. Outside select mode the layer
     * is gone and both its background and the icon are cleared, so a recycled holder carries no
     * old highlight.
     */
    private fun updateSelectionState(group: ViewGroup?, iv: ImageView?, doc: PaxDoc) {
        if (selectMode) {
            group?.setVisible(true)
            group?.background =
                if (isSelected(doc.paxId)) ContextCompat.getDrawable(mContext, R.drawable.shape_pink_stroke_bg) else null
            iv?.setImageResource(if (isSelected(doc.paxId)) R.drawable.ic_selected_fill else 0)
        } else {
            group?.setGone(true)
            group?.background = null
            iv?.setImageResource(0)
        }
    }

    /**
     * Binds one doc. The first branch whose type matches runs, and several branches return at once
     * when the metadata is not the class they expect, leaving the holder's views untouched. Each
     * branch finds views by id in the layout chosen by onCreateDefViewHolder, sizes them for
     * displayMode and pageTag, sets selection and lock state, fills text and images, and gives
     * mMenuBtn a PaxItemClickListener built from this adapter, the doc and a number that differs
     * per branch.
     */
    override fun convert(holder: BaseViewHolder, item: PaxDoc?) {
        // A null row binds nothing.
        item ?: return

        when {
            item.type == DELTA.requestType -> {
                val delta = item.metadata as? DeltaFile ?: return

                val rootView = holder.getView<ViewGroup>(R.id.mRootView)
                val container = holder.getView<ViewGroup>(R.id.mContentContainer)
                val title = holder.getView<TextView>(R.id.mWorkTitleTv)
                val content = holder.getView<TextView>(R.id.mWorkContentTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                val labelList = holder.getView<TagFlowLayout>(R.id.mLabelList)
                // Grid mode sizes the card, styles its text and trims the body to fit. Any other
                // mode only sets the list check icon.
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            rootView.setWidth(getItemWidth())
                            // On the discover and my pages the tile gets a fixed width from
                            // getItemWidth, plus 10 dp side and 8 dp top and bottom padding inside
                            // the content container. The body and tag row then get their own top
                            // padding of 8 dp and 4 dp.
                            container.setPadding(SizeUtils.dp2px(10F), SizeUtils.dp2px(8F), SizeUtils.dp2px(10F), SizeUtils.dp2px(8F))
                        }
                        applyTextStyle(title, listOf(content, dateInfo))
                        if (isDiscoverOrMyPage()) {
                            content.setPadding(SizeUtils.dp2px(0F), SizeUtils.dp2px(8F), SizeUtils.dp2px(0F), SizeUtils.dp2px(0F))
                            labelList.setPadding(SizeUtils.dp2px(0F), SizeUtils.dp2px(4F), SizeUtils.dp2px(0F), SizeUtils.dp2px(0F))
                        }
                        // Body line budget. On discover it is 6 lines with tags and 7 without,
                        // since the tag row takes space. On any other page it is counted from the
                        // title's 4 lines set by applyTextStyle, giving 11 - 4 = 7 with tags and
                        // 13 - 4 = 9 without.
                        content.maxLines = when (pageTag) {
                            discoverPageTag -> {
                                if (!delta.tags.isNullOrEmpty()) {
                                    6
                                } else {
                                    7
                                }
                            }
                            else -> {
                                if (!delta.tags.isNullOrEmpty()) {
                                    11 - title.maxLines
                                } else {
                                    13 - title.maxLines
                                }
                            }
                        }
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        updateSelectionIcon(selectIV, item)
                    }
                }
                // Title and body each get their text first, and then TextHighlighter.highlight
                // runs on them with the same delta.highlight terms.
                title.text = delta.title()
                TextHighlighter.highlight(title, delta.highlight?.toTypedArray(), true, false)
                // Both lock icons follow lockChecker. mLockIv1 is set inside a try, so a lookup or
                // call that throws is ignored and binding goes on.
                holder.getView<ImageView>(R.id.mLockIv).setVisibility(if (lockChecker.invoke(item)) View.VISIBLE else View.GONE)
                try {
                    holder.getView<ImageView>(R.id.mLockIv1).setVisibility(if (lockChecker.invoke(item)) View.VISIBLE else View.GONE)
                } catch (e: Throwable) {
                }
                // INVISIBLE keeps the body's space, so a locked card lays out at the same size as
                // an unlocked one.
                content.visibility = if (lockChecker.invoke(item)) View.INVISIBLE else View.VISIBLE
                content.text = delta.text ?: ""
                TextHighlighter.highlight(content, delta.highlight?.toTypedArray(), true, false)
                // updateTime() is multiplied by 1000 before formatting, so it is read as seconds:
                // 90 becomes 90000 ms.
                dateInfo?.text = CoroutineUtils.TimeFormatter.format(delta.updateTime() * 1000)

                // Tags show as a flow of chips prefixed with "#", with a text size that follows
                // pageTag (10, 9, 9 or 11 sp). A new WorkTagAdapter is built on every bind, so a
                // recycled holder always shows this doc's tags. With no tags the row is hidden.
                if (!delta.tags.isNullOrEmpty()) {
                    labelList?.setVisible(true)
                    val tagList = delta.tags.orEmpty()
                    labelList?.adapter =
                        WorkTagAdapter(tagList, mContext, labelList).apply {
                            prefix = "#"
                            textSize = when (pageTag) {
                                discoverPageTag -> 10F
                                discoverTilingTag -> 9F
                                myPageTag -> 9F
                                else -> 11F
                            }
                        }
                    // The listener returns false for every tap on a tag.
                    labelList?.setOnTagClickListener { _, _, _ ->
                        false
                    }
                } else {
                    labelList?.setGone(true)
                }
                // The menu button's visibility follows showMenu, and its click listener gets this
                // adapter, the doc and 5. The try lets binding finish if the lookup or either call
                // throws.
                try {
                    val menuIV = holder.getView<View>(R.id.mMenuBtn)
                    menuIV.setGone(showMenu)
                    menuIV.setOnClickListener(PaxItemClickListener(this, item, 5))
                } catch (e: Throwable) {
                }
            }

            // Folder tiles. In grid mode the width is set on the image container rather than the
            // root, and the branch draws its own selection layer instead of calling
            // updateSelectionState, so that the layer matches the cover image.
            item.type == FOLDER.requestType -> {
                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                val title = holder.getView<TextView>(R.id.mTitleTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            container.setWidth(getItemWidth())
                        }
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        if (item.type == FOLDER.requestType) {
                            applyTextStyle(title, null)
                            title.text = item.metadata?.title()
                        }
                        applyTextStyle(title, listOf(dateInfo))
                        // The layer takes the cover image's current height and full width, so the
                        // overlay covers the image. The stroke shape has a right-corner variant on
                        // the my_work page and a different shape on every other page.
                        if (selectMode) {
                            selectLayer?.apply {
                                setVisible(true)
                                val height = image.height
                                val layoutPr = layoutParams
                                layoutPr.width = ViewGroup.LayoutParams.MATCH_PARENT
                                layoutPr.height = height
                                layoutParams = layoutPr
                                background = if (isSelected(item.paxId)) ContextCompat.getDrawable(
                                    mContext,
                                    if (pageTag == myWorksTag) R.drawable.shape_pink_stroke_bg_right_corner else R.drawable.shape_pink_stroke_bg1
                                ) else null
                            }
                            selectIV?.setImageResource(if (isSelected(item.paxId)) R.drawable.ic_selected_fill else 0)
                        } else {
                            selectLayer?.apply {
                                setGone(true)
                                background = null
                            }
                            selectIV?.setImageResource(0)
                        }
                    }
                    else -> {
                        // List mode: the container wraps its content and the cover becomes a 50 x
                        // 70 dp thumbnail. layout(0, 0, 0, 0) zeroes the container's current
                        // bounds, and requestLayout asks for a fresh pass at the new size.
                        container.setSize(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        image.setSizeDp(width = gridImageWidth, height = gridImageHeight)
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        container.layout(0, 0, 0, 0)
                        container.requestLayout()
                        title.text = item.metadata?.title()
                        holder.getView<TextView>(R.id.mDescriptionTv).text =
                            item.metadata?.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                        updateSelectionIcon(selectIV, item)
                    }
                }
                (item.metadata as? Folder)?.let {
                    image.showAndLoadImage(placeholder = R.mipmap.ic_folder_cover, url = it.thumbnail)
                    // Title colour: in grid mode, the folder's own colorString when it is not
                    // blank, else white; in list mode, the theme's mainTextColor attribute.
                    title.setTextColor(
                        if (!it.colorString.isNullOrBlank() && displayMode == 0) Color.parseColor(it.colorString) else if (displayMode == 0) Color.WHITE else getColorAttr(mContext, R.attr.mainTextColor)
                    )
                    try {
                        holder.getView<ImageView>(R.id.mLockIv1).setVisibility(if (lockChecker.invoke(item)) View.VISIBLE else View.GONE)
                    } catch (e: Throwable) {
                    }
                    // Inside the try, a failure in any of these steps skips the steps after it, so
                    // the subtitle and menu may stay unset. The menu listener carries 1.
                    try {
                        holder.getView<ImageView>(R.id.mLockIv)
                            ?.setVisibility(if (lockChecker.invoke(item)) View.VISIBLE else View.GONE)
                        dateInfo?.text = item.metadata?.title()
                        val menuIV = holder.getView<View>(R.id.mMenuBtn)
                        menuIV.setGone(showMenu)
                        menuIV.setOnClickListener(PaxItemClickListener(this, item, 1))
                    } catch (e: Throwable) {
                    }
                }
            }
            // PDF tiles need PdfFile metadata. In grid mode applyTextStyle gets null as its main
            // view, so only the subtitle is styled, and the title view's text is set only in list
            // mode.
            item.type == PDF.requestType -> {
                val pdf = item.metadata as? PdfFile ?: return

                val rootView = holder.getView<ViewGroup>(R.id.mRootView)
                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                val title = holder.getView<TextView>(R.id.mTitleTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            rootView.setWidth(getItemWidth())
                        }
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        applyTextStyle(null, listOf(dateInfo))
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        container.setSize(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        image.setSizeDp(width = gridImageWidth, height = gridImageHeight)
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        container.layout(0, 0, 0, 0)
                        container.requestLayout()
                        title.text = item.metadata?.title()
                        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
                        // The date line and the search-result list show in opposite cases. With
                        // results, the date is gone and the list is shown; with none, the list is
                        // gone and the date is shown.
                        desc.setGone(!pdf.search_result.isNullOrEmpty())
                        desc.text = item.metadata?.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                        updateSelectionIcon(selectIV, item)

                        // Each bind gives the nested list a new LinearLayoutManager and a new
                        // PdfSearchTextAdapter over this pdf's results, or over an empty list when
                        // there are none. A tapped result is passed to jumpToPdfPage with its
                        // position.
                        holder.getView<RecyclerView>(R.id.mPdfSearchResultList)?.apply {
                            setGone(pdf.search_result.isNullOrEmpty())
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(mContext)

                            //Item Divider
                            val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
                            ContextCompat.getDrawable(mContext, R.drawable.shape_divider_light_gray1)
                                ?.also { divider.setDrawable(it) }
                            // Holders are reused across binds, so the divider is added only while
                            // the list has no decoration. Otherwise each rebind would stack
                            // another divider.
                            if (itemDecorationCount == 0) addItemDecoration(divider)

                            val list: List<PdfFile.PdfSearchResult> = pdf.search_result ?: emptyList()
                            val adapter = PdfSearchTextAdapter(list).also {
                                it.setOnItemClickListener { _, _, position ->
                                    jumpToPdfPage(pdf, position)
                                }
                            }
                            this.adapter = adapter
                        }
                    }
                }
                // Thumbnail for both modes, with ic_file_pdf shown until the image loads or when
                // there is no URL. The subtitle shows the title, and the menu listener carries 10.
                image.showAndLoadImage(R.drawable.ic_file_pdf, pdf.thumbnail)
                dateInfo?.text = item.metadata?.title()
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 10))
            }
            // Image docs need ImageFile metadata. Here displayMode 1 selects the list row, and
            // every other value the grid tile.
            item.type == IMAGE.requestType -> {
                val img = item.metadata as? ImageFile ?: return
                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                // This "title" is mDescriptionTv. By the end of the branch it holds the formatted
                // update time in both modes, while the real title goes to mTitleTv only in list
                // rows.
                val title = holder.getView<TextView>(R.id.mDescriptionTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    1 -> {
                        holder.getView<TextView>(R.id.mTitleTv).text = img.title()
                        container.setSize(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Both sides use gridImageHeight, so the list thumbnail is a 70 x 70 dp
                        // square. mImageIv1, which other binders use as a badge, is hidden.
                        image.setSizeDp(width = gridImageHeight, height = gridImageHeight)
                        image.showAndLoadImage(R.drawable.ic_pic_light_gray, img.thumbnail)
                        holder.getView<ImageView>(R.id.mImageIv1).setGone(true)
                        title.setVisible(true)
                        updateSelectionIcon(selectIV, item)
                    }
                    else -> {
                        title.setGone(true)
                        dateInfo?.text = img.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                        applyTextStyle(null, listOf(dateInfo))
                        // Grid images load in one of three ways. On the discover and my pages they
                        // load through showAndLoadImage at the fixed tile width. A doc whose paxId
                        // is -1 loads through Glide from a local File whose path is the doc's
                        // title. Any other doc loads through ImageLoadUtil, with getItemWidth() as
                        // its width argument and a gray placeholder.
                        if (isDiscoverOrMyPage()) {
                            container.setWidth(getItemWidth())
                            image.showAndLoadImage(R.drawable.ic_pic_light_gray, img.thumbnail)
                        } else if (item.paxId == -1L) {
                            Glide.with(mContext).load(File(img.title())).into(image)
                        } else {
                            ImageLoadUtil.load(
                                mContext,
                                getItemWidth(),
                                img.thumbnail,
                                image,
                                R.drawable.ic_pic_light_gray,
                                true
                            )
                        }
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                }
                // Both modes crop the image to fill its view. The menu listener carries 0.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                title.text = img.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 0))
            }
            // HTML docs need HtmlFile metadata. Grid tiles style the title and subtitle. List rows
            // show the page URL in mDescriptionTv. The title and subtitle both get the title, and
            // the menu carries 12.
            item.type == HTML.requestType -> {
                val html = item.metadata as? HtmlFile ?: return

                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val title = holder.getView<TextView>(R.id.mTitleTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            container.setWidth(getItemWidth())
                        }
                        applyTextStyle(title, listOf(dateInfo))
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
                        desc.text = html.url
                        updateSelectionIcon(selectIV, item)
                    }
                }
                title.text = html.title()
                dateInfo?.text = html.title()
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 12))
            }
            item.type == TXT.requestType -> {
                convertTextDoc(holder, item)
            }
            // Book metadata may be null here. The branch still binds, using null-safe calls and
            // the ic_book_cover placeholder.
            item.type == BOOK.requestType -> {
                val book = item.metadata as? Book
                val rootView = holder.getView<ViewGroup>(R.id.mRootView)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                val titleTV = holder.getView<TextView>(R.id.mTitleTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val audioProgress = holder.getView<QuickSandFontTextView>(R.id.mProgressTv)
                val audioLabel = holder.getView<View>(R.id.mListeningLabel)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            rootView.setWidth(getItemWidth())
                        }
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        applyTextStyle(titleTV, listOf(dateInfo))
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        titleTV?.text = book?.title()
                        updateSelectionIcon(selectIV, item)
                    }
                }
                image.showAndLoadImage(R.mipmap.ic_book_cover, book?.appImgUrl)
                // The listening label shows only when the book exists and hasAudio is true.
                audioLabel.setVisible(book?.hasAudio == true)
                // Outside select mode and off the discover and tiling pages, reading progress is
                // filled in by setupBookItemContinuation, in a coroutine launched on mContext only
                // when mContext is a CoroutineScope; otherwise nothing is launched. In select mode
                // or on those two pages the progress view is hidden.
                if (!selectMode && pageTag != discoverTilingTag && pageTag != discoverPageTag) {
                    (mContext as? CoroutineScope)?.launch {
                        if (book != null) {
                            setupBookItemContinuation(this@PaxFileMultipleItemAdapter, book, audioProgress)
                        }
                    }
                } else {
                    audioProgress.setGone(true)
                }
                // The subtitle prefers the book's title and falls back to the doc's metadata
                // title. The menu carries 9.
                dateInfo?.text = book?.title() ?: item.metadata?.title()
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 9))
            }
            // TRANSCRIPT and TRANSCRIPT_SET share the pdf grid layout and this branch. List rows
            // get the same 50 x 70 dp thumbnail treatment as folders and pdfs, with the badge
            // hidden.
            item.type == TRANSCRIPT.requestType || item.type == TRANSCRIPT_SET.requestType -> {
                val rootView = holder.getView<ViewGroup>(R.id.mRootView)
                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                val titleTV = holder.getView<TextView>(R.id.mTitleTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            rootView.setWidth(getItemWidth())
                        }
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        applyTextStyle(null, listOf(dateInfo))
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        container.setSize(
                            width = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        image.setSizeDp(width = gridImageWidth, height = gridImageHeight)
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        container.layout(0, 0, 0, 0)
                        container.requestLayout()
                        titleTV.text = item.metadata?.title()
                        holder.getView<TextView>(R.id.mDescriptionTv).text =
                            item.metadata?.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                        holder.getView<View>(R.id.mImageIv1).setGone(true)
                        updateSelectionIcon(selectIV, item)
                    }
                }
                // The cover comes from metadata.image(), with a transcript placeholder. The menu
                // carries 3.
                image.showAndLoadImage(R.drawable.ic_transcript_cover, item.metadata?.image())
                dateInfo?.text = item.metadata?.title()
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 3))
            }
            // Poem docs need Poem metadata. In grid mode the poem text is hidden and only the
            // title and subtitle are styled. In list mode the container is fixed at 70 x 70 dp and
            // the text shows as the description.
            item.type == POEM.requestType -> {
                val poem = item.metadata as? Poem ?: return

                val container = holder.getView<ViewGroup>(R.id.mImageContainer)
                val image = holder.getView<ImageView>(R.id.mImageIv)
                val titleTV = holder.getView<TextView>(R.id.mTitleTv)
                val desc = holder.getView<TextView>(R.id.mDescriptionTv)
                val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
                val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
                val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
                when (displayMode) {
                    0 -> {
                        if (isDiscoverOrMyPage()) {
                            container.setWidth(getItemWidth())
                        }
                        desc.setGone(true)
                        applyTextStyle(titleTV, listOf(desc, dateInfo, dateInfo))
                        updateSelectionState(selectLayer, selectIV, item)
                    }
                    else -> {
                        container.setSizeDp(width = gridImageHeight, height = gridImageHeight)
                        holder.getView<View>(R.id.mImageIv1).setGone(true)
                        desc.setVisible(true)
                        updateSelectionIcon(selectIV, item)
                    }
                }
                titleTV.text = poem.title()
                desc.text = poem.content ?: ""
                // Only list rows stretch the image to MATCH_PARENT, so that it fills the square
                // container set above.
                if (displayMode == 1) {
                    image.setSize(
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // No placeholder is passed, so nothing is shown until poem.getAppImgUrl() loads.
                // The menu carries 2.
                image.showAndLoadImage(null, poem.getAppImgUrl())
                dateInfo?.text = poem.title()
                val menuIV = holder.getView<View>(R.id.mMenuBtn)
                menuIV?.setGone(showMenu)
                menuIV?.setOnClickListener(PaxItemClickListener(this, item, 2))
            }
            item.type == BLOG.requestType -> {
                convertBlog(holder, item)
            }
            item.type == SAMPLE.requestType -> {
                convertTextDoc(holder, item)
            }
            item.type == VIDEO.requestType -> {
                convertVideo(holder, item)
            }
            item.type == AUDIO.requestType -> {
                convertAudio(holder, item)
            }
            item.type == GOODREADS.requestType -> {
                convertGoodReads(holder, item)
            }
            item.type == BRIEF.requestType -> {
                convertBrief(holder, item)
            }
            // check_all tiles are sized in code. Width is BottomSheetUtils.itemHeight and height
            // is 1.41 times that, truncated, so a width of 200 px gives 282 px.
            item.type == "check_all" -> {
                val container = holder.getView<CardView>(R.id.mImageContainer)
                container.layoutParams = container.layoutParams.apply {
                    width = BottomSheetUtils.itemHeight
                    height = (width * 1.41).toInt()
                }
            }
        }
    }

    /**
     * Same flow as the poem branch, with Blog metadata. List rows get a 70 x 70 dp container with
     * the image filling it and the blog content as description. Grid tiles set the root width,
     * hide the content and style the title and subtitle. The thumbnail loads without a
     * placeholder, and the menu carries 11.
     */
    private fun convertBlog(holder: BaseViewHolder, item: PaxDoc) {
        val blog = item.metadata as? Blog ?: return

        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val container = holder.getView<ViewGroup>(R.id.mImageContainer)
        val image = holder.getView<ImageView>(R.id.mImageIv)
        val titleTV = holder.getView<TextView>(R.id.mTitleTv)
        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (isDiscoverOrMyPage()) {
                    rootView.setWidth(getItemWidth())
                }
                desc.setGone(true)
                applyTextStyle(titleTV, listOf(desc, dateInfo))
                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                container.setSizeDp(width = gridImageHeight, height = gridImageHeight)
                holder.getView<View>(R.id.mImageIv1).setGone(true)
                desc.setVisible(true)
                updateSelectionIcon(selectIV, item)
            }
        }
        titleTV.text = blog.title()
        desc.text = blog.content ?: ""
        if (displayMode == 1) {
            image.setSize(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.showAndLoadImage(null, blog.thumbnailUrl)
        dateInfo?.text = blog.title()
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 11))
    }

    /**
     * Binds a Brief as a coloured quote card. It writes the holder's layoutPosition into
     * brief.colorPosition, so the metadata object holds the position where it was last bound. The
     * width test spelled out here matches isDiscoverOrMyPage.
     */
    private fun convertBrief(holder: BaseViewHolder, item: PaxDoc) {
        val brief = item.metadata as? Brief ?: return
        brief.colorPosition = holder.layoutPosition
        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val cardContainer = holder.getView<CardView>(R.id.mCardContainer)
        val titleTV = holder.getView<TextView>(R.id.mTitleTv)
        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (pageTag == discoverPageTag || pageTag == myPageTag) {
                    rootView.setWidth(getItemWidth())
                }
                applyTextStyle(titleTV, listOf(desc, dateInfo))
                // Overrides the 4 lines that applyTextStyle set: 6 on discover, 5 on my and
                // tiling, 7 on any other page. List rows keep 2.
                titleTV.maxLines = when (pageTag) {
                    discoverPageTag -> 6
                    myPageTag -> 5
                    discoverTilingTag -> 5
                    else -> 7
                }
                // The card is the dark-mode content colour in dark mode, and otherwise the
                // ColorUtil palette colour for the holder's adapterPosition, so the colour follows
                // where the card sits in the list.
                cardContainer?.setCardBackgroundColor(
                    if (DeviceHelper.isDarkMode()) ContextCompat.getColor(
                        PaxApplication.context,
                        R.color.contentBackgroundDarkMode
                    )
                    else ColorUtil.getPaletteColor(holder.adapterPosition)
                )

                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                titleTV.maxLines = 2
                updateSelectionIcon(selectIV, item)
            }
        }
        titleTV.text = brief.content ?: ""
        // The author line is gone when the author is null or blank, and shown otherwise, prefixed
        // with "- ".
        if (brief.author.isNullOrBlank()) {
            desc.setGone(true)
        } else {
            desc.setVisible(true)
        }
        desc.text = "- " + brief.author
        // The subtitle shows the metadata title, and the menu carries 6.
        dateInfo?.text = item.metadata?.title()
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 6))
    }

    /**
     * Same as convertBrief, but for GoodReads metadata. Here the subtitle shows the author rather
     * than the title, and the menu carries 7.
     */
    private fun convertGoodReads(holder: BaseViewHolder, item: PaxDoc) {
        val goodReads = item.metadata as? GoodReads ?: return
        goodReads.colorPosition = holder.layoutPosition
        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val cardContainer = holder.getView<CardView>(R.id.mCardContainer)
        val title = holder.getView<TextView>(R.id.mTitleTv)
        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (isDiscoverOrMyPage()) {
                    rootView.setWidth(getItemWidth())
                }
                applyTextStyle(title, listOf(desc, dateInfo))
                title.maxLines = when (pageTag) {
                    discoverPageTag -> 6
                    myPageTag -> 5
                    discoverTilingTag -> 5
                    else -> 7
                }
                cardContainer?.setCardBackgroundColor(
                    if (DeviceHelper.isDarkMode()) ContextCompat.getColor(
                        PaxApplication.context,
                        R.color.contentBackgroundDarkMode
                    )
                    else ColorUtil.getPaletteColor(holder.adapterPosition)

                )
                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                title.maxLines = 2
                updateSelectionIcon(selectIV, item)
            }
        }
        title.text = goodReads.content ?: ""
        if (goodReads.author.isNullOrBlank()) {
            desc.setGone(true)
        } else {
            desc.setVisible(true)
        }
        desc.text = "- " + goodReads.author
        dateInfo?.text = goodReads.author
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 7))
    }

    /**
     * Video docs need Video metadata. List rows get a 70 x 70 dp container, an image stretched to
     * fill it, a play badge in mImageIv1 and the update time as description. Grid tiles set the
     * root width on the discover and my pages and style the title and subtitle.
     */
    private fun convertVideo(holder: BaseViewHolder, item: PaxDoc) {
        val video = item.metadata as? Video ?: return

        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val container = holder.getView<ViewGroup>(R.id.mImageContainer)
        val image = holder.getView<ImageView>(R.id.mImageIv)
        val titleTV = holder.getView<TextView>(R.id.mTitleTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (isDiscoverOrMyPage()) {
                    rootView.setWidth(getItemWidth())
                }
                applyTextStyle(titleTV, listOf(dateInfo))
                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                container.setSizeDp(width = gridImageHeight, height = gridImageHeight)
                holder.getView<ImageView>(R.id.mImageIv1).apply {
                    setVisible(true)
                    setImageResource(R.drawable.ic_play_new)
                }
                holder.getView<TextView>(R.id.mDescriptionTv).text =
                    video.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                updateSelectionIcon(selectIV, item)
            }
        }

        titleTV.text = video.title()
        if (displayMode == 1) {
            image.setSize(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // ic_video_cover shows until thumbnailUrl loads or when it is missing. The subtitle
        // repeats the title, and the menu carries 13.
        image.showAndLoadImage(
            placeholder = R.drawable.ic_video_cover,
            url = video.thumbnailUrl
        )
        dateInfo?.text = video.title()
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 13))
    }

    /**
     * Same flow as convertVideo, for Audio metadata. The list badge is the round audio icon, the
     * placeholder is ic_audio_cover, and the menu carries 8.
     */
    private fun convertAudio(holder: BaseViewHolder, item: PaxDoc) {
        val audio = item.metadata as? Audio ?: return

        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val container = holder.getView<ViewGroup>(R.id.mImageContainer)
        val image = holder.getView<ImageView>(R.id.mImageIv)
        val titleTV = holder.getView<TextView>(R.id.mTitleTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (isDiscoverOrMyPage()) {
                    rootView.setWidth(getItemWidth())
                }
                applyTextStyle(titleTV, listOf(dateInfo))
                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                container.setSizeDp(width = gridImageHeight, height = gridImageHeight)
                holder.getView<ImageView>(R.id.mImageIv1).apply {
                    setVisible(true)
                    setImageResource(R.drawable.ic_audio_round_new)
                }
                holder.getView<TextView>(R.id.mDescriptionTv).text =
                    audio.updateTime()?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                updateSelectionIcon(selectIV, item)
            }
        }

        titleTV.text = audio.title()
        if (displayMode == 1) {
            image.setSize(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.showAndLoadImage(
            placeholder = R.drawable.ic_audio_cover,
            url = audio.thumbnailUrl
        )
        dateInfo?.text = audio.title()
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 8))
    }

    /**
     * Shared by TXT and SAMPLE docs. Neither the view lookups nor the layout depend on which one
     * it is; only the description source does.
     */
    private fun convertTextDoc(holder: BaseViewHolder, item: PaxDoc) {
        val rootView = holder.getView<ViewGroup>(R.id.mRootView)
        val titleTV = holder.getView<TextView>(R.id.mTitleTv)
        val desc = holder.getView<TextView>(R.id.mDescriptionTv)
        val dateInfo = holder.getView<TextView>(R.id.mSubTitleTv)
        val selectIV = holder.getView<ImageView>(R.id.mSelectedIv)
        val selectLayer = holder.getView<ViewGroup>(R.id.mSelectedCoverLayout)
        when (displayMode) {
            0 -> {
                if (isDiscoverOrMyPage()) {
                    rootView.setWidth(getItemWidth())
                }
                applyTextStyle(titleTV, listOf(desc, dateInfo))
                // In grid mode the description is capped at 7 lines on discover, and at 12 minus
                // the title's 4 lines, so 8, on any other page.
                desc.maxLines = if (pageTag == discoverPageTag) 7 else 12 - titleTV.maxLines
                updateSelectionState(selectLayer, selectIV, item)
            }
            else -> {
                updateSelectionIcon(selectIV, item)
            }
        }
        // The description is Sample.content or TxtFile.description, chosen by type. When the cast
        // fails it is null, and it is an empty string for any other type.
        desc.text = when (item.type) {
            SAMPLE.requestType -> (item.metadata as? Sample)?.content
            TXT.requestType -> (item.metadata as? TxtFile)?.description
            else -> ""
        }
        // The title and subtitle both show the metadata title, and the menu carries 4.
        titleTV.text = item.metadata?.title()
        dateInfo?.text = item.metadata?.title()
        val menuIV = holder.getView<View>(R.id.mMenuBtn)
        menuIV?.setGone(showMenu)
        menuIV?.setOnClickListener(PaxItemClickListener(this, item, 4))
    }

    /**
     * Writes the page_id of the search result at position into pdf.jump_page before handing the
     * pdf to openReadFile, so the reader gets the page along with the file. position must index
     * pdf.search_result.
     */
    private fun jumpToPdfPage(pdf: PdfFile, position: Int) {
        pdf.jump_page = (pdf.search_result?.get(position) as PdfFile.PdfSearchResult).page_id
        openReadFile(mContext, pdf)
    }

    /**
     * The pageTag values this adapter recognises. myWorksTag is checked only when choosing the
     * folder selection shape.
     */
    companion object {
        const val discoverPageTag = "discover"
        const val discoverTilingTag = "discover_tiling"
        const val myPageTag = "my"
        const val myWorksTag = "my_work"
    }

    /** A row of a pdf's search results: opens the pdf at that result's page. */
    fun onPdfItemClick(pdf: PdfFile, position: Int) = jumpToPdfPage(pdf, position)
}
