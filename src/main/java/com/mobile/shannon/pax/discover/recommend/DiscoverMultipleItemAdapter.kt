/*
 * Binds every row type of the Discover feed to its own layout. The init block maps each
 * DiscoverItem type constant to a layout, and convert switches on the holder's view type. Each
 * branch casts the item's metadata to the matching entity, fills the views, and returns early when
 * the cast fails. Rows holding a horizontal list or grid build a new layout manager and child
 * adapter on each bind, and reuse the shared spacing decorations by removing them before adding
 * them again. Book-like and blog-like rows go through bindBookItem and bindBlogItem, with
 * transcripts and poems first rewrapped as Book or Blog. Tag and "check all" taps lead to
 * DiscoverCustomContentActivity or a section activity, and the companion object repeats those
 * actions as static helpers that take the adapter.
 */
package com.mobile.shannon.pax.discover.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.utils.CoroutineUtils
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper as ThemeController
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.discover.book.DiscoverBooksListAdapter
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivity
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsPagerAdapter
import com.mobile.shannon.pax.discover.sample.SampleListAdapter
import com.mobile.shannon.pax.discover.sample.SamplesActivity
import com.mobile.shannon.pax.discover.transcript.DiscoverTranscriptListAdapter
import com.mobile.shannon.pax.discover.transcript.TranscriptSeasonListActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptsActivity
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverBannerItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverBookListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverEssayItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverGoodReadsListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverMultiListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverPoetryLyricListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverRankListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSampleListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSetListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSubtitleItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTilingListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTranscriptListItem
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.openDoc
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.isEnglish
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.Serializable
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ui.view.showAndLoadImage as loadImage
import app.ui.view.setGone
import app.ui.view.setVisible

/**
 * Discover MultipleItemAdapter.
 */
class DiscoverMultipleItemAdapter(list: ArrayList<DiscoverItem>) : BaseMultiItemQuickAdapter<DiscoverItem, BaseViewHolder>(list)
{
    /**
     * Each spacing decoration is created once per adapter and shared by every nested list of its
     * kind. Each takes three sizes given in dp, converted to pixels for the current screen density
     * by SizeUtils.dp2px.
     */
    private val spaceDecoration20 = DiscoverLeftRightSpaceItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(0f), com.blankj.utilcode.util.SizeUtils.dp2px(20f), com.blankj.utilcode.util.SizeUtils.dp2px(0f))
    private val spaceDecoration14 = DiscoverLeftRightSpaceItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(0f), com.blankj.utilcode.util.SizeUtils.dp2px(14f), com.blankj.utilcode.util.SizeUtils.dp2px(0f))
    /**
     * This instance is public, so code outside the adapter can reach it. It differs from
     * spaceDecoration20 only in its first size, 6 dp instead of 0, and serves the transcript and
     * mixed-content rows.
     */
    val spaceDecorationTop6 = DiscoverLeftRightSpaceItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(6f), com.blankj.utilcode.util.SizeUtils.dp2px(20f), com.blankj.utilcode.util.SizeUtils.dp2px(0f))
    /**
     * Only these last two decorations have a non-zero third size: 20 dp here for the rank row, and
     * 11 dp below for the set row.
     */
    private val spaceDecorationBottom20 = DiscoverLeftRightSpaceItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(0f), com.blankj.utilcode.util.SizeUtils.dp2px(20f), com.blankj.utilcode.util.SizeUtils.dp2px(20f))
    private val spaceDecorationBottom11 = DiscoverLeftRightSpaceItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(0f), com.blankj.utilcode.util.SizeUtils.dp2px(20f), com.blankj.utilcode.util.SizeUtils.dp2px(11f))

    /**
     * The type-to-layout table is filled before any row is bound, because the base adapter
     * inflates each row from the layout registered for its view type.
     */
    init
    {
        setLoadMoreView(PaxLoadMoreView(1))
        // Each view type must match a branch in convert. BOOK and TXT share the book layout,
        // TRANSCRIPT and TRANSCRIPT_SET share the transcript episode layout, and IMG_TEXT, POEM
        // and BLOG share the image-text layout.
        addItemType(DiscoverItem.UNKNOWN, R.layout.item_unknown)
        addItemType(DiscoverItem.BANNER, R.layout.item_discover_multi_list_banners)
        addItemType(DiscoverItem.SAMPLE_LIST, R.layout.item_discover_multi_list_samples_list)
        addItemType(DiscoverItem.BOOK_LIST, R.layout.item_discover_multi_list_books_list)
        addItemType(DiscoverItem.TRANSCRIPT_LIST, R.layout.item_discover_multi_list_transcripts_list)
        addItemType(DiscoverItem.POETRY_LYRIC_LIST, R.layout.item_discover_multi_list_poetry_lyrics)
        addItemType(DiscoverItem.IMG_TEXT, R.layout.item_discover_multi_list_img_text)
        addItemType(DiscoverItem.TEXT, R.layout.item_discover_multi_list_text)
        addItemType(DiscoverItem.BOOK, R.layout.item_discover_multi_list_book)
        addItemType(DiscoverItem.TXT, R.layout.item_discover_multi_list_book)
        addItemType(DiscoverItem.VIDEO, R.layout.item_discover_multi_list_video)
        addItemType(DiscoverItem.GOOD_READS, R.layout.item_discover_multi_list_goodreads)
        addItemType(DiscoverItem.SUBTITLE, R.layout.item_discover_multi_list_subtitle)
        addItemType(DiscoverItem.ESSAY, R.layout.item_discover_multi_list_essay)
        addItemType(DiscoverItem.POEM, R.layout.item_discover_multi_list_img_text)
        addItemType(DiscoverItem.TRANSCRIPT, R.layout.item_discover_multi_list_transcript_episode)
        addItemType(DiscoverItem.TRANSCRIPT_SET, R.layout.item_discover_multi_list_transcript_episode)
        addItemType(DiscoverItem.SAMPLE, R.layout.item_discover_multi_list_sample)
        addItemType(DiscoverItem.BLOG, R.layout.item_discover_multi_list_img_text)
        addItemType(DiscoverItem.MY_WORKS, R.layout.item_discover_multi_list_my_works_list)
        addItemType(DiscoverItem.MY_COLLECTION, R.layout.item_discover_multi_list_my_collection_list)
        addItemType(DiscoverItem.AUDIO, R.layout.item_discover_multi_list_audio)
        addItemType(DiscoverItem.BRIEF, R.layout.item_discover_multi_list_brief)

        // These five container types each wrap a nested horizontal list or grid and are filled by
        // their own branches in convert.
        addItemType(DiscoverItem.GOOD_READS_LIST, R.layout.item_discover_multi_list_quotes_list)
        addItemType(DiscoverItem.RANK_LIST, R.layout.item_discover_rank_list)
        addItemType(DiscoverItem.TILING_LIST, R.layout.item_discover_tiling_list)
        addItemType(DiscoverItem.MULTI_LIST, R.layout.item_discover_multi_list)
        addItemType(DiscoverItem.SETS, R.layout.item_discover_set_list)
    }

    /**
     * Fills the book layout from a Book held in item.metadata; any other metadata leaves the views
     * as the recycled holder last had them. convert calls it for BOOK and TXT rows, and also for
     * transcripts after copying them into a Book. Every layout it is used with must therefore
     * contain mNameTv, mNameTv1, mAuthorTv, mTagTv and mCoverIv.
     */
    fun bindBookItem(holder: BaseViewHolder, item: DiscoverItem) {
        val book = item.metadata as? Book
        book?.let {
            holder.getView<TextView>(R.id.mNameTv).text = book.titleEn
            holder.getView<TextView>(R.id.mNameTv1).apply {
                // The second title line is hidden when the book's language is "zh" or both titles
                // are equal, so a title is not printed twice. For example, titleEn = titleZh =
                // "Dune" shows one line. The text is still assigned while the view is hidden.
                if (book.language == "zh" || book.titleEn == book.titleZh) {
                    setGone(true)
                } else {
                    setVisible(true)
                }
            }.text = book.titleZh
            holder.getView<TextView>(R.id.mAuthorTv).text = book.author
            holder.getView<TextView>(R.id.mTagTv).apply {
                // Only the tag's colour is set here, keyed by the localised books string; this
                // method does not assign the tag's text.
                applyTagColor(this, PaxApplication.sApplication.getString(R.string.books))
            }.setOnClickListener { view ->
                val tag = (view as TextView).text.toString()
                // The tag is read from the view's text at tap time. Both the English and the
                // Chinese transcript label open the transcript section, and every other tag opens
                // the content list filtered by that tag. onTextViewClick in the companion applies
                // the same rule.
                if (tag == "Transcript" || tag == "剧本") {
                    mContext.startActivity(Intent(mContext, TranscriptsActivity::class.java))
                } else {
                    DiscoverCustomContentActivity.start(mContext, "by_tag", tag)
                }
            }
            holder.getView<ImageView>(R.id.mCoverIv).loadImage(R.mipmap.ic_book_cover, book.thumbnailUrl)
        }
    }

    /**
     * Fills the shared image-text layout from a Blog in item.metadata; non-Blog metadata binds
     * nothing. IMG_TEXT rows call it directly, BLOG rows call it after setting the thumbnail
     * container's visibility, and POEM rows call it after wrapping the poem in a Blog.
     */
    fun bindBlogItem(holder: BaseViewHolder, item: DiscoverItem)
    {
        val blog = item.metadata as? Blog
        blog?.let {
            holder.getView<TextView>(R.id.mTitleTv).text = blog.title
            holder.getView<TextView>(R.id.mDescriptionTv).text = blog.content
            // The label string is split on commas into separate tags, so "grammar,idioms" gives
            // two tags. A null label yields null, and bindTags then returns without touching the
            // layout.
            holder.getView<TagFlowLayout>(R.id.mLabelList).bindTags(blog.label?.split(","))

            val readTimeStr = PaxApplication.sApplication.getString(R.string.read_time)
            // The localised read-time string is a format pattern that receives blog.readTimeCost
            // as its one argument.
            holder.getView<TextView>(R.id.mReadTimeCostTv).text = String.format(readTimeStr, blog.readTimeCost)
            holder.setText(R.id.mReadTimeCostTv, String.format(readTimeStr, blog.readTimeCost))
            holder.getView<ImageView>(R.id.mThumbnailIv).loadImage(R.drawable.ic_image_placeholder, blog.thumbnailUrl)
            holder.getView<TextView>(R.id.mReadDifficultyTv).apply {
                // The difficulty badge is visible only for a positive score; a score of 0 or below
                // hides it. Its text is built either way, so a score of 3.5 gives the difficulty
                // label followed by " 3.5".
                visibility = if (blog.score > 0f) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                text = "${mContext.getString(R.string.difficulty)} ${blog.score}"
            }
        }
    }

    /**
     * The base adapter calls this for each bound row. holder.itemViewType picks the branch, using
     * the same constants registered in init. Each branch that needs an entity casts item.metadata
     * and returns when the cast fails, so a mismatched item leaves the recycled views unchanged.
     */
    override fun convert(holder: BaseViewHolder, item: DiscoverItem)
    {
        when (holder.itemViewType) {
            DiscoverItem.BANNER -> {
                val self = item.metadata as? DiscoverBannerItem ?: return
                self.data?.let {
                    holder.getView<BGABanner>(R.id.mContentBanner).apply {
                        layoutParams = layoutParams.apply {
                            // The banner height follows the content width at a 0.36 ratio: a 1000
                            // px content width gives a 360 px banner.
                            height = (BottomSheetUtils.getContentWidth() * 0.36f).toInt()
                        }

                        // The banner calls this for each page with that page's model, which is the
                        // imageUrl taken from the list passed to setData, and may be null.
                        setAdapter { _, itemView, model, _ ->
                            (itemView as ImageView).loadImage(R.drawable.ic_image_placeholder, model as String?)
                        }
                        setData(it.map { banner -> banner.imageUrl }, null)
                        // Each tap is tracked before any navigation. The target follows a fixed
                        // order. A positive set_id opens that set; otherwise read content with
                        // metadata opens the reader; otherwise a non-blank jumpUrl is opened as a
                        // route. With none of these, the tap is only recorded. it[position]
                        // matches the page because setData received the URLs in the same order.
                        setDelegate { _, _, _, position ->
                            val banner = it[position]
                            AnalysisTracker.trackEvent(
                                AnalysisCategory.DISCOVER,
                                AnalysisEvent.DISCOVER_BANNER_CLICK,
                                arrayListOf("${banner.jumpUrl}", "${banner.title}", "${banner.readContent?.metadata?.id()}", "${banner.readContent?.metadata?.title()}")
                            )
                            if (banner.set_id > 0) {
                                DiscoverCustomContentActivity.start(mContext, "by_set_id", null, banner.set_id, banner.title)
                            } else if (banner.readContent?.metadata != null) {
                                openReadFile(mContext, banner.readContent?.metadata)
                            } else {
                                if (!banner.jumpUrl.isNullOrBlank()) {
                                    // The route title goes in as an empty string, not null, when
                                    // the banner has no title.
                                    CoroutineUtils.openRoute(mContext, "${banner.jumpUrl}", "ROUTE_TITLE" to if (!banner.title.isNullOrBlank()) "${banner.title}" else "")
                                }
                            }
                        }
                        // Clipping is turned off on the banner and its inner pager, which also
                        // gets a 10 dp page gap and 20 dp side margins. Pages next to the current
                        // one can therefore be drawn into the margin space.
                        setClipChildren(false)
                        getViewPager().apply {
                            clipChildren = false
                            pageMargin = com.blankj.utilcode.util.SizeUtils.dp2px(10f)
                            // The cast requires the pager's parent in the banner layout to be a
                            // RelativeLayout; any other parent type throws a ClassCastException
                            // here.
                            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                                leftMargin = com.blankj.utilcode.util.SizeUtils.dp2px(20f)
                                rightMargin = com.blankj.utilcode.util.SizeUtils.dp2px(20f)
                            }
                        }
                    }
                }
            }
            DiscoverItem.SAMPLE_LIST -> {
                val self = item.metadata  as? DiscoverSampleListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<RecyclerView>(R.id.mSampleList).apply {
                        // Every bind builds a new horizontal layout manager and a new child
                        // adapter, so nothing from an item previously bound to this holder remains
                        // in the nested list.
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        // RecyclerView keeps every decoration added to it. Removing the shared
                        // instance first stops a recycled row from applying the same spacing once
                        // more on each bind.
                        removeItemDecoration(spaceDecoration20)
                        addItemDecoration(spaceDecoration20)
                        // The child adapter gets a copy of the data, while the click handler reads
                        // the original list by position. Both hold the same items in the same
                        // order, so position i names the same sample in each. A tap opens the
                        // sample, then logs its id, title and position.
                        adapter = SampleListAdapter(it.toMutableList()).apply {
                            setOnItemClickListener { _, _, position ->
                                openReadFile(this@DiscoverMultipleItemAdapter.mContext, it[position])
                                AnalysisTracker.trackEvent(
                                    AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SAMPLE_LIST_ITEM_CLICK,
                                    arrayListOf("${it[position].id}", "${it[position].title}", "$position")
                                )
                            }
                        }
                    }
                    // The see-all link is wired only when the row has data. onSamplesSeeAllClick
                    // in the companion performs the same navigation and tracking.
                    holder.getView<View>(R.id.mSamplesCheckAllTv).setOnClickListener {
                        mContext.startActivity(Intent(mContext, SamplesActivity::class.java))
                        AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SAMPLES_SEE_ALL_CLICK)
                    }
                }
            }
            DiscoverItem.BOOK_LIST -> {
                val self = item.metadata as? DiscoverBookListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<RecyclerView>(R.id.mBookList).apply {
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        removeItemDecoration(spaceDecoration20)
                        addItemDecoration(spaceDecoration20)
                        // The pattern matches the sample row: a copied list feeds the display and
                        // the original list serves the click lookup. The event logs the bookId,
                        // title and position of the tapped book.
                        adapter = DiscoverBooksListAdapter(it.toMutableList<Any>()).apply {
                            setOnItemClickListener { _, _, position ->
                                openReadFile(this@DiscoverMultipleItemAdapter.mContext, it[position])
                                AnalysisTracker.trackEvent(
                                    AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BOOK_LIST_ITEM_CLICK,
                                    arrayListOf("${it[position].bookId}", it[position].title(), "$position")
                                )
                            }
                        }
                    }
                    holder.getView<TextView>(R.id.mBooksCheckAllTv).setOnClickListener {
                        mContext.startActivity(Intent(mContext, BooksActivity::class.java))
                        AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BOOKS_SEE_ALL_CLICK)
                    }
                }
            }
            DiscoverItem.TRANSCRIPT_LIST -> {
                val self = item.metadata as? DiscoverTranscriptListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<RecyclerView>(R.id.mTranscriptList).apply {
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        // Transcript rows use the shared spaceDecorationTop6 instead of
                        // spaceDecoration20, with the same remove-then-add step.
                        removeItemDecoration(spaceDecorationTop6)
                        addItemDecoration(spaceDecorationTop6)
                        // Here the child adapter receives the data list itself rather than a copy.
                        adapter = DiscoverTranscriptListAdapter(it).apply {
                            setOnItemClickListener { _, _, position ->
                                val context = this@DiscoverMultipleItemAdapter.mContext
                                val intent = Intent(context, TranscriptSeasonListActivity::class.java)
                                // The tapped transcript is handed to the season list under the
                                // TRANSCRIPT extra. The cast throws a ClassCastException if the
                                // item is not Serializable.
                                intent.putExtra("TRANSCRIPT", it[position] as Serializable)
                                context.startActivity(intent)
                                AnalysisTracker.trackEvent(
                                    AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_TRANSCRIPT_LIST_ITEM_CLICK,
                                    arrayListOf("${it[position].id}", "${it[position].title}", "$position")
                                )
                            }
                        }
                    }
                    holder.getView<TextView>(R.id.mTranscriptCheckAllTv).setOnClickListener {
                        mContext.startActivity(Intent(mContext, TranscriptsActivity::class.java))
                        AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_TELEPLAYS_SEE_ALL_CLICK)
                    }
                }
            }
            DiscoverItem.POETRY_LYRIC_LIST -> {
                val self = item.metadata as? DiscoverPoetryLyricListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<ViewPager2>(R.id.mPoetryLyricsPager).apply {
                        // ViewPager2 also supports item decorations, so the poetry pager shares
                        // spaceDecoration20 and the same remove-then-add step.
                        clipChildren = false
                        removeItemDecoration(spaceDecoration20)
                        addItemDecoration(spaceDecoration20)
                        (getChildAt(0) as RecyclerView).apply {
                            // ViewPager2 hosts its pages in an internal RecyclerView at child 0.
                            // Giving that view 28 dp of right padding with clipToPadding off lets
                            // part of the next page show inside the padding.
                            setPadding(0, 0, com.blankj.utilcode.util.SizeUtils.dp2px(28f), 0)
                            clipToPadding = false
                        }
                        // Poems are grouped three per page, so 7 poems give pages of 3, 3 and 1.
                        adapter = PoetryLyricsPagerAdapter(mContext, it.chunked(3) as ArrayList<List<Poem>>)
                    }
                    holder.getView<TextView>(R.id.mPoetryLyricsCheckAllTv).setOnClickListener {
                        mContext.startActivity(Intent(mContext, PoetryLyricsActivity::class.java))
                        AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_POEMS_SEE_ALL_CLICK)
                    }
                }
            }
            DiscoverItem.AUDIO -> {
                val self = item.metadata as? Audio ?: return // 断言item是指定类型
                holder.getView<TextView>(R.id.mTitleTv).text = self.title
                holder.getView<TextView>(R.id.mDescriptionTv).text = self.introduction
                holder.getView<TagFlowLayout>(R.id.mLabelList).bindTags(self.label?.split(","))
                // A missing play time shows as "--".
                val time = self.time ?: "--"
                // In a Chinese UI the English unit is replaced, so "12 mins" becomes "12分钟". The
                // time is appended directly after the play-time label with no separator added
                // here.
                holder.getView<TextView>(R.id.mReadTimeCostTv).text = PaxApplication.sApplication.getString(R.string.play_time) + (if (isChinese()) time.replace(" mins", "分钟") else time)
                holder.getView<ImageView>(R.id.mThumbnailIv).loadImage(R.drawable.ic_image_placeholder, self.thumbnailUrl)
            }
            DiscoverItem.BRIEF -> {
                val self = item.metadata as? Brief ?: return // 断言item是指定类型
                // The row's layout position is stored on the Brief itself as colorPosition, so the
                // entity records the position it was last bound at.
                self.colorPosition = holder.layoutPosition
                holder.getView<TextView>(R.id.mTitleTv).text = self.title()
                holder.getView<TextView>(R.id.mDescriptionTv).text = self.content
                // 设置点击事件
                holder.getView<TextView>(R.id.mLabelTv).apply {
                    applyTagColor(this, mContext.getString(R.string.unused_knowledge))
                }.setOnClickListener {
                    val tag = PaxApplication.sApplication.getString(R.string.unused_knowledge)
                    DiscoverCustomContentActivity.start(mContext, "by_tag", tag)
                }
                // Briefs always show a read time of 1, through the same format pattern blogs use.
                holder.getView<TextView>(R.id.mReadTimeCostTv).text = String.format(PaxApplication.sApplication.getString(R.string.read_time), 1)
            }
            DiscoverItem.BLOG -> {
                val blog = item.metadata as? Blog ?: return // 断言item是指定类型
                // A blog with no thumbnail URL collapses the whole thumbnail container. Visibility
                // is set both ways because the holder may be recycled from a row in the other
                // state. The ?. call skips the step when getView returns null.
                if (blog.thumbnailUrl.isNullOrBlank()) {
                    holder.getView<ViewGroup>(R.id.mThumbnailContainer)?.setGone(true)
                } else {
                    holder.getView<ViewGroup>(R.id.mThumbnailContainer)?.setVisible(true)
                }
                bindBlogItem(holder, item)
            }
            // TXT and BOOK share one layout and one binder.
            DiscoverItem.TXT, DiscoverItem.BOOK -> bindBookItem(holder, item)
            DiscoverItem.VIDEO -> {
                val mCoverIv = holder.getView<ImageView>(R.id.mCoverIv)
                val self = item.metadata as? Video ?: return // 断言item是指定类型
                holder.getView<TextView>(R.id.mTitleTv).text = self.title
                // The video cover is loaded with no placeholder resource.
                mCoverIv.loadImage(null, self.thumbnailUrl)
                // 添加标签
                holder.getView<TagFlowLayout>(R.id.mLabelList).bindTags(self.label?.split(","))
            }
            DiscoverItem.GOOD_READS_LIST -> {
                // Quote rows look up the tapped item in the child adapter's own data rather than
                // in the original list.
                val goodReadsList = item.metadata as? DiscoverGoodReadsListItem ?: return // 断言item是指定类型
                goodReadsList.data?.let {
                    holder.getView<RecyclerView>(R.id.mList).apply {
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = RecyclerView.HORIZONTAL
                        }
                        removeItemDecoration(spaceDecoration14)
                        addItemDecoration(spaceDecoration14)
                        adapter = GoodReadsListAdapter(it.toMutableList<Any?>()).apply {
                            setOnItemClickListener { _, _, position ->
                                openReadFile(this@DiscoverMultipleItemAdapter.mContext, data[position])
                            }
                        }
                    }
                    // The title and check-all link are set only when the row has data.
                    // onGoodReadsItemClick performs the same navigation.
                    holder.getView<TextView>(R.id.mTitleTv).text = goodReadsList.title
                    holder.getView<View>(R.id.mQuoteCheckAllTv).setOnClickListener {
                        DiscoverCustomContentActivity.start(mContext, "by_set_id", null, goodReadsList.id, goodReadsList.title)
                    }
                }
            }
            DiscoverItem.MULTI_LIST -> {
                val self = item.metadata as? DiscoverMultiListItem ?: return // 断言item是指定类型
                self.data?.let {
                    // 过滤掉 unknown 类型的内容
                    val list = ArrayList<DiscoverItem>()
                    // Items whose type equals the UNKNOWN request type are dropped, so three items
                    // with one unknown leave two. When none remain, the title and list are hidden
                    // instead of showing an empty strip.
                    it.forEach { item ->
                        if (item.type != PaxFileType.UNKNOWN.requestType) list += item
                    }
                    // Both branches set visibility because a recycled holder may carry the other
                    // state from an earlier item.
                    if (list.isEmpty()) {
                        holder.getView<ViewGroup>(R.id.mTitleContainer).setGone(true)
                        holder.getView<ViewGroup>(R.id.mList).setGone(true)
                    } else {
                        holder.getView<ViewGroup>(R.id.mTitleContainer).setVisible(true)
                        holder.getView<ViewGroup>(R.id.mList).setVisible(true)
                        holder.getView<RecyclerView>(R.id.mList).apply {
                            layoutManager = LinearLayoutManager(mContext).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            removeItemDecoration(spaceDecorationTop6)
                            addItemDecoration(spaceDecorationTop6)
                            // The filtered list backs this adapter, so click positions index the
                            // filtered items. A tap casts the item to PaxDoc, opens it, and logs
                            // it under the my-collection click event, just as
                            // onMyCollectionItemClick does.
                            adapter = PaxFileMultipleItemAdapter("discover", list).apply {
                                setOnItemClickListener { _, _, position ->
                                    val doc = data[position] as PaxDoc
                                    this@DiscoverMultipleItemAdapter.mContext.openDoc(doc)
                                    AnalysisTracker.trackEvent(
                                        AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_MY_COLLECTION_LIST_ITEM_CLICK,
                                        arrayListOf("${doc.paxId}", doc.metadata?.title() ?: "", "$position")
                                    )
                                }
                            }
                        }
                        holder.getView<TextView>(R.id.mTitleTv).text = self.title
                        holder.getView<View>(R.id.mQuoteCheckAllTv).setOnClickListener {
                            DiscoverCustomContentActivity.start(mContext, "by_set_id", null, self.id, self.title)
                        }
                    }
                }
            }
            DiscoverItem.SETS -> {
                val self = item.metadata as? DiscoverSetListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<RecyclerView>(R.id.mList).apply {
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = RecyclerView.HORIZONTAL
                        }
                        removeItemDecoration(spaceDecorationBottom11)
                        addItemDecoration(spaceDecorationBottom11)
                        // Set rows use the bottom-11 decoration. A tap opens the tapped set's
                        // custom content page by its id and title.
                        adapter = SetListAdapter(it.toMutableList<Any?>()).apply {
                            setOnItemClickListener { _, _, position ->
                                DiscoverCustomContentActivity.start(this@DiscoverMultipleItemAdapter.mContext, "by_set_id", null, it[position].id, it[position].title)
                            }
                        }
                    }
                    holder.getView<TextView>(R.id.mTitleTv).text = self.title
                }
            }
            // Rank rows set no title and no check-all link. Taps open the tapped item from the
            // child adapter's data.
            DiscoverItem.RANK_LIST -> {
                val self = item.metadata as? DiscoverRankListItem ?: return // 断言item是指定类型
                self.data?.let {
                    holder.getView<RecyclerView>(R.id.mList).apply {
                        layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = RecyclerView.HORIZONTAL
                        }
                        removeItemDecoration(spaceDecorationBottom20)
                        addItemDecoration(spaceDecorationBottom20)
                        adapter = DiscoverRankListAdapter(it.toMutableList<Any?>()).apply {
                            setOnItemClickListener { _, _, position ->
                                openReadFile(this@DiscoverMultipleItemAdapter.mContext, data[position])
                            }
                        }
                    }
                }
            }
            DiscoverItem.TILING_LIST -> {
                val self = item.metadata as? DiscoverTilingListItem ?: return
                self.data?.let { origData ->
                    // Page 1 is the data shown first; TilingListLoader loads the page held here and
                    // moves it on.
                    val mPageNo = Ref.IntRef().apply { element = 2 }
                    // The page counter and the adapter box are both created anew on every bind.
                    // Each bind therefore restarts from page 2, and the elvis below always builds
                    // a new adapter. They are Ref boxes so the click lambda and TilingListLoader
                    // share one mutable page number and adapter reference.
                    val mTilingAdapter = Ref.ObjectRef<PaxFileMultipleItemAdapter?>()
                    (origData as? ArrayList<DiscoverItem>)?.apply {
                        // Entries matched by ChangeGroupFilter are removed, and then one
                        // placeholder of type change_another_group with no document is appended,
                        // so the grid ends with that cell. If origData is not an ArrayList, no
                        // placeholder is added and the grid shows the data as it is.
                        removeAll(ChangeGroupFilter)
                        add(DiscoverItem("change_another_group", null))
                    }
                    holder.getView<RecyclerView>(R.id.mTilingList).apply {
                        setHasFixedSize(true)
                        // The column count comes from the item when positive, and is 4 otherwise:
                        // column_num 3 gives three columns, and 0 gives four.
                        layoutManager = GridLayoutManager(mContext, if (self.column_num > 0) self.column_num else 4)
                        // The new adapter stores itself in mTilingAdapter, so the loader and the
                        // refresh after it reach the same instance.
                        adapter = mTilingAdapter.element ?: PaxFileMultipleItemAdapter("discover_tiling", origData).apply {
                            mTilingAdapter.element = this
                            // The tapped cell's type decides the action: the placeholder loads
                            // another group, and any other cell opens its metadata in the reader.
                            setOnItemClickListener { _, _, position ->
                                if (data[position].type == "change_another_group") {
                                    // 换一组：加载下一页并刷新列表
                                    CoroutineUtils.getScope(this@DiscoverMultipleItemAdapter.mContext).launch {
                                        TilingListLoader(self, mPageNo, origData, mTilingAdapter).load()
                                        (origData as? ArrayList<DiscoverItem>)?.apply {
                                            removeAll(ChangeGroupFilter)
                                            add(DiscoverItem("change_another_group", null))
                                        }
                                        mTilingAdapter.element?.notifyDataSetChanged()
                                    }
                                } else {
                                    openReadFile(this@DiscoverMultipleItemAdapter.mContext, data[position].metadata)
                                }
                            }
                        }
                    }
                    // Check-all opens the whole set by id and title, as onTilingItemClick does.
                    holder.getView<TextView>(R.id.mTitleTv).text = self.title
                    holder.getView<View>(R.id.mCheckAllTv).setOnClickListener {
                        DiscoverCustomContentActivity.start(mContext, "by_set_id", null, self.id, self.title)
                    }
                }
            }
            DiscoverItem.SAMPLE -> {
                val self = item.metadata as? Sample ?: return // 断言item是指定类型
                holder.getView<TextView>(R.id.mNameTv).text = self.title
                holder.getView<TextView>(R.id.mNameTv1).text = self.content

                // The sample tag is coloured and clickable with the samples string, matching
                // onSamplesTagClick.
                holder.getView<TextView>(R.id.mTagTv).apply {
                    applyTagColor(this, PaxApplication.sApplication.getString(R.string.samples))
                }.setOnClickListener {
                    val tag = PaxApplication.sApplication.getString(R.string.samples)
                    DiscoverCustomContentActivity.start(mContext, "by_tag", tag)
                }
            }
            // Transcript episodes and transcript sets are copied into a Book so the book binder
            // can fill the transcript layout, with the id falling back to an empty string when
            // null. Metadata of neither type binds nothing.
            DiscoverItem.TRANSCRIPT, DiscoverItem.TRANSCRIPT_SET -> {
                (item.metadata as? Transcript)?.let {
                    val self = Book(
                        it.id ?: "",
                        null, null, it.authorEn, it.authorZh,
                        it.imageUrl, it.thumbnailUrl, "",0, it.titleEn, it.titleZh, 0, -1.0f
                    )
                    // The wrapper's type string only labels the copy, since bindBookItem reads
                    // nothing but the item's metadata.
                    bindBookItem(holder, DiscoverItem("transcript", self))
                }
                (item.metadata as? TranscriptSet)?.let {
                    val self = Book(
                        it.id ?: "",
                        null, null, it.authorEn, it.authorZh,
                        it.imageUrl, it.thumbnailUrl, "",0, it.titleEn, it.titleZh, 0, -1.0f
                    )
                    bindBookItem(holder, DiscoverItem("transcript_set", self))
                }
            }
            DiscoverItem.POEM -> {
                // 目前按照 blog 的样式展示诗歌内容
                (item.metadata as? Poem)?.let {
                    // The author goes into the description view first. bindBlogItem, called below,
                    // writes that view again from the Blog's content.
                    holder.getView<TextView>(R.id.mDescriptionTv).text = it.author

                    val modelType = PaxFileType.POEM.requestType
                    val id = it.id
                    val title = it.title
                    val content = it.imageText
                    val label = PaxApplication.sApplication.getString(R.string.curated)
                    val thumbnailUrl = it.appImgUrl
                    // The poem's id, title, image text and app image URL are wrapped in a Blog,
                    // together with the localised curated string as its label. A DiscoverItem of
                    // the POEM request type then carries it to bindBlogItem.
                    val blog = Blog(
                        id, null, null, label,  null, content, null,
                        null, thumbnailUrl, title, 3
                    )
                    // 复用 Blog 的样式
                    bindBlogItem(holder, DiscoverItem(type = modelType, doc = blog))
                }
            }
            DiscoverItem.ESSAY -> {
                val self = item.metadata  as? DiscoverEssayItem ?: return // 断言item是指定类型
                // Essays show their content in the title view and the author after a dash. The
                // read time is fixed at 2.
                holder.getView<TextView>(R.id.mTitleTv).text = self.content
                holder.getView<TextView>(R.id.mDescriptionTv).text = "- ${self.author}"
                holder.getView<TextView>(R.id.mLabelTv).apply {
                    applyTagColor(this, PaxApplication.sApplication.getString(R.string.essay))
                }

                val readTimeStr = PaxApplication.sApplication.getString(R.string.read_time)
                holder.getView<TextView>(R.id.mReadTimeCostTv).text = String.format(readTimeStr, 2)
            }
            DiscoverItem.SUBTITLE -> {
                (item.metadata as? DiscoverSubtitleItem)?.run {
                    // An English UI shows contentEn; any other language shows contentZh.
                    holder.getView<TextView>(R.id.mTitleTv).text = if (isEnglish()) {
                        contentEn
                    } else {
                        contentZh
                    }
                }
            }
            // Collection and works rows are filled in a coroutine launched on the hosting
            // activity, so their views are set after convert returns. When the context is not a
            // PaxBaseActivity, the row is left unbound.
            DiscoverItem.MY_COLLECTION -> {
                (mContext as? PaxBaseActivity)?.launch {
                    loadMyCollection(holder, this@DiscoverMultipleItemAdapter)
                }
            }
            DiscoverItem.MY_WORKS -> {
                (mContext as? PaxBaseActivity)?.launch {
                    MyWorksItemLoader(holder, this@DiscoverMultipleItemAdapter).load()
                }
            }
            // IMG_TEXT goes straight to bindBlogItem, without the thumbnail-container handling
            // that BLOG rows get.
            DiscoverItem.IMG_TEXT -> bindBlogItem(holder, item)
            // This branch fills the same text fields and difficulty badge as bindBlogItem, but
            // loads no thumbnail image.
            DiscoverItem.TEXT -> {
                val blog = item.metadata as? Blog ?: return // 断言item是指定类型
                holder.getView<TextView>(R.id.mTitleTv).text = blog.title
                holder.getView<TextView>(R.id.mDescriptionTv).text = blog.content
                holder.getView<TagFlowLayout>(R.id.mLabelList).bindTags(blog.label?.split(","))

                val readTimeStr = PaxApplication.sApplication.getString(R.string.read_time)
                holder.getView<TextView>(R.id.mReadTimeCostTv).text = String.format(readTimeStr, blog.readTimeCost)

                holder.getView<TextView>(R.id.mReadDifficultyTv).apply {
                    visibility = if (blog.score > 0f) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    text = "${mContext.getString(R.string.difficulty)} ${blog.score}"
                }
            }
            DiscoverItem.GOOD_READS -> {
                val self = item.metadata as? GoodReads ?: return // 断言item是指定类型
                // The quote's layout position is saved on the entity, as for briefs.
                self.colorPosition = holder.layoutPosition
                holder.getView<CardView>(R.id.mCardBgLayout).also {
                    // Dark mode uses one fixed card colour. Otherwise the palette colour is picked
                    // from the holder's adapter position, so the colour depends on where the row
                    // sits.
                    if (ThemeController.isDarkMode()) {
                        it.setCardBackgroundColor(ContextCompat.getColor(PaxApplication.sApplication, R.color.contentBackgroundDarkMode))
                    } else {
                        it.setCardBackgroundColor(ColorUtil.getPaletteColor(holder.adapterPosition))
                    }
                }
                holder.getView<GetWordTextView>(R.id.mQuoteContentTV).apply {
                    text = self.content
                    ReadFontUtils.applyRegularFont(this)
                    // Words in the quote are tappable. The bundle passes the quote's id, the
                    // GOODREADS request type and the author as readId, readType and readTitle.
                    // Word and sentence taps go to GoodReadsFetchLambda and
                    // GoodReadsRefetchLambda, each built with this adapter and the quote.
                    WordTranslationDialogHelper.setupWordClickListeners(
                        this, this@DiscoverMultipleItemAdapter.mContext as? PaxBaseActivity, extras = Bundle().apply {
                            putString("readId", self.id())
                            putString("readType", PaxFileType.GOODREADS.requestType)
                            putString("readTitle", self.author)
                        }, onWordClickCallback = GoodReadsFetchLambda(this@DiscoverMultipleItemAdapter, self),
                        onSentenceClickCallback = GoodReadsRefetchLambda(this@DiscoverMultipleItemAdapter, self)
                    )
                }
                holder.getView<TextView>(R.id.mLabelTv).apply {
                    applyTagColor(this, PaxApplication.sApplication.getString(R.string.quotes))
                }.setOnClickListener {
                    val tag = PaxApplication.sApplication.getString(R.string.quotes)
                    DiscoverCustomContentActivity.start(mContext, "by_tag", tag)
                }
                holder.getView<TextView>(R.id.mQuoteSourceTV).text = "- ${self.author}"
            }
        } // end when(holder.itemViewType)
    }

    /**
     * An extension on a possibly null TagFlowLayout. With a layout and at least one tag, it
     * installs a DiscoverTagAdapter and makes each tap open the content list for that tag. Null or
     * empty tags return before the layout is touched, so it keeps any adapter set by an earlier
     * bind.
     */
    fun TagFlowLayout?.bindTags(tags: List<String>?) {
        if (tags.isNullOrEmpty()) {
            return
        }
        if (this != null) {
            this.adapter = DiscoverTagAdapter(tags, this@DiscoverMultipleItemAdapter.mContext, this)
            // Returning true marks the tap as handled by this listener.
            this.setOnTagClickListener { _, position, _ ->
                DiscoverCustomContentActivity.start(this@DiscoverMultipleItemAdapter.mContext, "by_tag", tags[position])
                true
            }
        }
    }

    companion object {
        /**
         * Colours a tag's text. Dark mode always uses the dark-mode text colour. Otherwise the
         * colour is looked up through ColorUtil.getCachedColor by the tag string, and a null tag
         * is looked up as the string "null".
         */
        fun applyTagColor(textView: TextView, tag: String?) {
            textView.setTextColor(
                if (ThemeController.isDarkMode()) {
                    ContextCompat.getColor(PaxApplication.sApplication, R.color.textColorDarkMode)
                } else {
                    ColorUtil.getCachedColor(tag.toString())
                }
            )
        }

        /** The context of the list, for the click listeners split out of this adapter. */
        fun contextOf(adapter: DiscoverMultipleItemAdapter): Context = adapter.mContext

        /** A tap on a book's tag lists the books of that tag; the transcript tag opens the transcripts. */
        fun onTextViewClick(view: TextView, adapter: DiscoverMultipleItemAdapter) {
            // This applies the same rule as the tag tap in bindBookItem.
            val tag = view.text.toString()
            if (tag == "Transcript" || tag == "剧本") {
                adapter.mContext.startActivity(Intent(adapter.mContext, TranscriptsActivity::class.java))
            } else {
                DiscoverCustomContentActivity.start(adapter.mContext, "by_tag", tag)
            }
        }

        /** "Check all" of a tiling row opens the whole set. */
        fun onTilingItemClick(adapter: DiscoverMultipleItemAdapter, item: DiscoverTilingListItem) =
            DiscoverCustomContentActivity.start(adapter.mContext, "by_set_id", setId = item.id, title = item.title)

        /** "Check all" of a quotes row opens the whole set. */
        fun onGoodReadsItemClick(adapter: DiscoverMultipleItemAdapter, item: DiscoverGoodReadsListItem) =
            DiscoverCustomContentActivity.start(adapter.mContext, "by_set_id", setId = item.id, title = item.title)

        /** "Check all" of a mixed row opens the whole set. */
        fun onMultiListItemClick(adapter: DiscoverMultipleItemAdapter, item: DiscoverMultiListItem) =
            DiscoverCustomContentActivity.start(adapter.mContext, "by_set_id", setId = item.id, title = item.title)

        // The section actions of DiscoverItemClickListener, the same as the rows' own clicks.

        fun onSamplesSeeAllClick(adapter: DiscoverMultipleItemAdapter) {
            // This performs the same navigation and event as the sample row's see-all link.
            adapter.mContext.startActivity(Intent(adapter.mContext, SamplesActivity::class.java))
            AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SAMPLES_SEE_ALL_CLICK)
        }

        fun onSamplesTagClick(adapter: DiscoverMultipleItemAdapter) {
            // The tag helpers send the localised string, so the tag name passed on follows the
            // app's language.
            DiscoverCustomContentActivity.start(adapter.mContext, "by_tag", PaxApplication.sApplication.getString(R.string.samples))
        }

        fun onQuotesTagClick(adapter: DiscoverMultipleItemAdapter) {
            DiscoverCustomContentActivity.start(adapter.mContext, "by_tag", PaxApplication.sApplication.getString(R.string.quotes))
        }

        fun onBooksSeeAllClick(adapter: DiscoverMultipleItemAdapter) {
            adapter.mContext.startActivity(Intent(adapter.mContext, BooksActivity::class.java))
            AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BOOKS_SEE_ALL_CLICK)
        }

        fun onPoetrySeeAllClick(adapter: DiscoverMultipleItemAdapter) {
            adapter.mContext.startActivity(Intent(adapter.mContext, PoetryLyricsActivity::class.java))
            AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_POEMS_SEE_ALL_CLICK)
        }

        fun onUnusedKnowledgeClick(adapter: DiscoverMultipleItemAdapter) {
            DiscoverCustomContentActivity.start(adapter.mContext, "by_tag", PaxApplication.sApplication.getString(R.string.unused_knowledge))
        }

        fun onTeleplaysSeeAllClick(adapter: DiscoverMultipleItemAdapter) {
            adapter.mContext.startActivity(Intent(adapter.mContext, TranscriptsActivity::class.java))
            AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_TELEPLAYS_SEE_ALL_CLICK)
        }

        /**
         * A tap in a tiling group, as the row's own click: the trailing placeholder loads the
         * group's next page, any other cell opens its metadata.
         */
        fun onTilingGroupClick(
            fileAdapter: PaxFileMultipleItemAdapter,
            adapter: DiscoverMultipleItemAdapter,
            tilingItem: DiscoverTilingListItem,
            pageNo: Ref.IntRef,
            list: List<PaxDoc>,
            tilingAdapter: Ref.ObjectRef<Any?>,
            position: Int
        ) {
            // This runs only TilingListLoader.load(). Unlike the row's own handler, it neither
            // re-appends the placeholder nor calls notifyDataSetChanged. The list and the adapter
            // box are cast to the loader's types without a check.
            if (fileAdapter.data[position].type == "change_another_group") {
                CoroutineUtils.getScope(adapter.mContext).launch {
                    TilingListLoader(tilingItem, pageNo, list as List<DiscoverItem>, tilingAdapter as Ref.ObjectRef<PaxFileMultipleItemAdapter?>).load()
                }
            } else {
                openReadFile(adapter.mContext, fileAdapter.data[position].metadata)
            }
        }

        /** A tap on a doc of the my-collection row opens it and is logged as that row's click. */
        fun onMyCollectionItemClick(adapter: DiscoverMultipleItemAdapter, fileAdapter: PaxFileMultipleItemAdapter, position: Int) {
            // The cast throws a ClassCastException when the tapped item is not a PaxDoc.
            val doc = fileAdapter.data[position] as PaxDoc
            adapter.mContext.openDoc(doc)
            AnalysisTracker.trackEvent(
                AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_MY_COLLECTION_LIST_ITEM_CLICK,
                arrayListOf("${doc.paxId}", doc.metadata?.title() ?: "", "$position")
            )
        }
    }
}
