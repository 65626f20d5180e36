/*
 * Binds the book preview list, turning each typed entry into one of five rows: title and cover,
 * statistics, introduction, short comments and body text. The first two rows read a string map,
 * the third and fifth plain text, and the fourth a comment list. The comment row builds a nested
 * adapter with at most three comments and hands it, the full list and this adapter to its click
 * handlers. The companion functions take the same objects to open the copy menu and the comment
 * dialogs.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.common.filterLineFeeds
import com.mobile.shannon.pax.util.localized as pickLanguageText
import app.ui.view.setGone
import app.ui.view.showAndLoadImage
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

class BookPreviewAdapter(list: ArrayList<ItemTypeEntity>) : BaseMultiItemQuickAdapter<ItemTypeEntity, BaseViewHolder>(list) {

    /**
     * Type numbers 1 to 5 pick each row's layout and are the same numbers convert switches on.
     */
    init {
        addItemType(1, R.layout.item_book_preview_title)
        addItemType(2, R.layout.item_book_preview_data)
        addItemType(3, R.layout.item_book_preview_introduction)
        addItemType(4, R.layout.item_book_preview_comments)
        addItemType(5, R.layout.item_book_preview_content)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ItemTypeEntity?) {
        val viewType = helper.itemViewType
        when (viewType) {
            1 -> {
                // as? checks only that data is a Map; null or non-map data leaves every field
                // null, so the second title hides, both title texts and the author are cleared.
                val data = item?.data as? Map<String, String>

                val titleZh = data?.get("title_zh")
                val titleEn = data?.get("title_en")
                val authorZh = data?.get("author_zh")
                val authorEn = data?.get("author_en")
                val coverUrl = data?.get("cover_url")

                val tvZh = helper.getView<TextView>(R.id.mBookTitleTv1)
                val tvEn = helper.getView<TextView>(R.id.mBookTitleTv2)

                val hasBoth = !titleEn.isNullOrBlank() && !titleZh.isNullOrBlank()
                // The second title line shows only when both titles are non-blank and differ;
                // title_zh and title_en both "Emma" hides it.
                tvEn.visibility = if ((titleZh != titleEn) && hasBoth) View.VISIBLE else View.GONE

                // The main line prefers the Chinese title and falls back to the English one; the
                // second line below does the reverse, so it is filled even while hidden.
                val main = if (!titleZh.isNullOrBlank()) titleZh else titleEn
                tvZh.text = main?.filterLineFeeds()?.trim()

                tvEn.text = (if (!titleEn.isNullOrBlank()) titleEn else titleZh)?.filterLineFeeds()?.trim()

                // A blank but non-null English author is still used, trimmed to empty; the result
                // is null only when the Chinese author is blank and the English one is null.
                helper.getView<TextView>(R.id.mBookAuthorTv).text = when {
                    !authorZh.isNullOrBlank() -> authorZh.trim()
                    authorEn != null -> authorEn.trim()
                    else -> null
                }

                val coverIv = helper.getView<ImageView>(R.id.mBookCoverIv)
                // Only book-type files load cover_url; any other type shows the fixed sample
                // drawable whatever the URL.
                if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
                    coverIv.showAndLoadImage(R.mipmap.ic_book_cover, coverUrl)
                } else {
                    coverIv.setImageResource(R.drawable.ic_sample)
                }
            }

            2 -> {
                val data = item?.data as? Map<String, String>
                val clickCount = data?.get("click_count") ?: ""
                val wordCountPretty = data?.get("word_num_pretty") ?: ""
                val lengthType = data?.get("long") ?: ""
                val difficulty = data?.get("difficulty") ?: ""

                val layout = helper.getView<View>(R.id.mExtraInfoLayout)
                // Missing keys become empty strings, while null or non-map data hides the whole
                // extra-info block.
                setGone(layout, data == null)

                // The suffix is added only in Chinese, even to an empty count.
                helper.getView<TextView>(R.id.mClickCountTv).text = clickCount + (if (isChinese()) " 人" else "")
                helper.getView<TextView>(R.id.mWordCountTv).text = wordCountPretty
                helper.getView<TextView>(R.id.mLengthTypeTv).text = lengthType

                val diffLayout = helper.getView<View>(R.id.mDifficultyLayout)
                // The difficulty block hides on blank difficulty, separately from the outer block.
                setGone(diffLayout, difficulty.isBlank())
                helper.getView<TextView>(R.id.mRankTv).text = difficulty
            }

            3 -> {
                // toString on a null item or null data yields the text "null", which is why the
                // container also checks for it.
                val content = item?.data.toString()
                val introContainer = helper.getView<View>(R.id.mIntroContainer)
                setGone(introContainer, content.isBlank() || content == "null")

                val tv = helper.getView<TextView>(R.id.mHeaderTv)
                // The header hides only on blank text; a "null" text stays set, but its container
                // is already hidden.
                setGone(tv, content.isBlank())
                if (!content.isBlank()) tv.text = content
            }

            4 -> {
                val listData = item?.data as? List<CommentEntity>
                // A null or non-list payload becomes an empty copy; this full copy is what the
                // click listener receives.
                val data = CopyOnWriteArrayList(listData.orEmpty())

                // Shared holder for the nested adapter, filled inside the apply block;
                // showCommentDialog reads it to tell whether any comment is shown.
                val commentAdapterRef = Ref.ObjectRef<BookCommentListAdapter?>()

                helper.getView<RecyclerView>(R.id.mCommentRv).apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                    // At most three comments are shown: with 5 comments, items 0 to 2 are copied
                    // into a fresh list.
                    val showData = if (data.size >= 3) {
                        val sub = data.subList(0, 3)
                        CopyOnWriteArrayList(sub)
                    } else {
                        CopyOnWriteArrayList(data)
                    }
                    val adapter = BookCommentListAdapter(showData)
                    commentAdapterRef.element = adapter
                    // Long presses on the nested list go through the dispatcher with both this
                    // adapter and the nested one.
                    adapter.setOnItemLongClickListener(ItemClickDispatcher(13, this@BookPreviewAdapter, adapter))
                    this.adapter = adapter
                }

                helper.getView<TextView>(R.id.mCheckCommentTv).apply {
                    // The label depends on the full list, not on the three shown.
                    text = if (data.isEmpty()) {
                        pickLanguageText("写短评", "Comment")
                    } else {
                        pickLanguageText("全部短评", "All comments")
                    }
                    setOnClickListener(AigcClickListener(commentAdapterRef, this, this@BookPreviewAdapter, data, 12))
                }
            }

            5 -> {
                // A null payload prints as "null" and, like blank text, clears the view.
                val content = item?.data.toString()
                helper.getView<TextView>(R.id.mContentTv).text =
                    if (content.isNotBlank() && content != "null") content else ""
            }
        }
    }

    companion object {
        /** The context the adapter's rows are shown in. */
        @JvmStatic
        fun contextOf(adapter: BookPreviewAdapter): Context = adapter.mContext

        /** Offers to copy the long-pressed comment. */
        @JvmStatic
        fun onCommentLongClick(adapter: BookPreviewAdapter, commentAdapter: BookCommentListAdapter, position: Int): Boolean {
            // position indexes the nested adapter's data, so only the up to three shown comments;
            // returning true consumes the long press.
            DiscoverHelper.showCopyMenu(adapter.mContext, commentAdapter.data[position].content)
            return true
        }

        /**
         * With no comments shown, opens the editor of a new comment; otherwise the list of all
         * [comments], whose changes redraw the preview.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun showCommentDialog(commentAdapterRef: Ref.ObjectRef<*>, textView: TextView, adapter: BookPreviewAdapter, comments: CopyOnWriteArrayList<*>) {
            // Unchecked casts: callers must pass a holder and list of the types built in convert,
            // or a ClassCastException follows on first use.
            val adapterRef = commentAdapterRef as Ref.ObjectRef<BookCommentListAdapter?>
            val data = comments as CopyOnWriteArrayList<CommentEntity>
            val context = adapter.mContext
            // The editor opens when no nested adapter was set or it holds no comments; its
            // CommentInputHandler gets the label, full list, holder and this adapter.
            if (adapterRef.element == null || adapterRef.element!!.data.isEmpty()) {
                ReadDialogs.showCommentEditDialogDefault(
                    context, "", false, context.getString(R.string.write_book_comment),
                    CommentInputHandler(textView, data, adapterRef, adapter)
                )
            } else {
                // The list dialog gets the full comment list rather than the shown three, plus the
                // current book's id and title, with a CommentListUpdater bound to the holder.
                ReadDialogs.showCommentListDialog(
                    context,
                    BookReadUserInfoReceiver.currentBook.id(),
                    PaxFileType.BOOK.requestType,
                    BookReadUserInfoReceiver.currentBook.title(),
                    data,
                    CommentListUpdater(adapterRef)
                )
            }
        }
    }
}
