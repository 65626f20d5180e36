/*
 * Binds brief book comments: avatar, username, text, like count and like icon. Tapping the avatar
 * or the name opens the commenter's user page. Tapping the like icon flips the like state and
 * count locally, starts a background request with the updated item and redraws the whole list. The
 * companion helpers take the adapter so they can reach its context.
 */
package com.mobile.shannon.pax.read.comment

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import app.ui.view.loadImageWithGlide
import kotlinx.coroutines.launch
import app.util.getCoroutineScope as getScope
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Takes the list by reference, so changes made to it elsewhere show after the next notify call.
 */
class BookCommentListAdapter(data: CopyOnWriteArrayList<CommentEntity>) :
    BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.item_book_brief_comment, data) {

    init {
        setLoadMoreView(CustomLoadMoreView(1))
    }

    /**
     * A null item returns before any view is touched.
     */
    override fun convert(helper: BaseViewHolder, item: CommentEntity?) {
        //评论数据为空则不执行
        item ?: return

        //头像
        helper.getView<ImageView>(R.id.mUserIconIv).apply {
            loadImageWithGlide(R.drawable.ic_default_head_icon, item.figureUrl)
            setOnClickListener { openUserPageByIcon(item, this@BookCommentListAdapter) }
        }

        //用户名
        helper.getView<TextView>(R.id.mUserNameTv).run {
            text = item.username
            setOnClickListener { openUserPageByName(item, this@BookCommentListAdapter) }
        }

        //文章评论
        helper.setText(R.id.mCommentTv, item.content)

        //点赞数量
        helper.setText(
            R.id.mLikeCountTv,
            if (item.likeCount > 0) {
                "${item.likeCount}"
            } else {
                // Any count above zero shows the number, for example 3 becomes "3"; zero or less
                // shows the localized like label instead.
                PaxApplication.sApplication.getString(R.string.like)
            }
        )

        //点赞标志
        helper.getView<ImageView>(R.id.mLikeIv).run {
            setImageResource(
                if (item.isLike) {
                    R.drawable.ic_like_pink
                } else {
                    R.drawable.ic_like_gray
                }
            )

            // The listener captures this item, so a later tap acts on the entity bound here.
            setOnClickListener { toggleLike(item, this@BookCommentListAdapter) }
        }
    }

    companion object {
        @JvmStatic
        fun toggleLike(item: CommentEntity, adapter: BookCommentListAdapter) {
            // The count is adjusted before isLike flips, because the direction depends on the old
            // state: liked with 5 gives 4 and then unliked.
            item.likeCount = if (item.isLike) {
                item.likeCount - 1
            } else {
                item.likeCount + 1
            }

            item.isLike = !item.isLike

            //更改服务器端点赞状态
            adapter.mContext.getScope().launch {
                // The request runs in the context's coroutine scope with the already flipped item,
                // and the local change is not waited on or undone here.
                CommentLikeCoroutine(item)()
            }

            //刷新列表
            adapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun openUserPageByIcon(item: CommentEntity, adapter: BookCommentListAdapter) {
            // Both helpers open the same user page from the comment's uid.
            UserActivity.Starter.start(adapter.mContext, item.uid)
        }

        @JvmStatic
        fun openUserPageByName(item: CommentEntity, adapter: BookCommentListAdapter) {
            UserActivity.Starter.start(adapter.mContext, item.uid)
        }
    }
}
