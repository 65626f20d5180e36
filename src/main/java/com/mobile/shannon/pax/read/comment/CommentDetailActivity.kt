/*
 * Shows the comment behind a notification, taken as a CommentDetail from the intent. initViews
 * fills the list with the root comment and, unless the notification type is "like", the reply. It
 * also wires CommentDetailAdapter to the shared items and copies the detail fields into it.
 * queryContent then pages replies to the root comment. It adds a reply-count row once and then one
 * row per reply, so it needs the adapter and items set up in initViews. Navigator.start is the
 * entry point and refuses a null detail.
 */
package com.mobile.shannon.pax.read.comment

import android.content.Intent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.notification.CommentDetail
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class CommentDetailActivity : PaxBaseActivity() {

    /**
     * Zero-based page index, bumped once per response whatever the response holds.
     */
    private var page = 0

    //页面名称
    override fun getPageName(): String = "评论详情页"

    //通知数据
    val detail: CommentDetail? by lazy {
        // Lazy, so the extra is read once; as? yields null when the extra is missing or is not a
        // CommentDetail.
        intent.getSerializableExtra("comment_data") as? CommentDetail
    }

    //数组集合
    private val items = CopyOnWriteArrayList<CommentItem>()

    //适配器
    private var adapter: CommentDetailAdapter? = null

    //回复数量项
    private var countItem : CommentItem? = null

    override fun getLayoutId(): Int = R.layout.activity_comment_detail

    override fun initViews() {
        //数据为空则关闭页面
        if (detail == null) {
            finish()
        }

        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener { finish() }

        //=====初始化列表布局=====//

        //新增根评论项
        items.add(CommentItem(1, detail?.rootComment))

        //当且仅当通知为点赞时
        //则仅展示根评论
        //否则需要展示回复评论
        val type = detail?.notifyType
        // A null type is not "like", so the reply row is added in that case too.
        if (type != "like") {
            items.add(CommentItem(2, detail?.replyComment))
        }

        //=====初始化列表适配器=====//
        val commentAdapter = CommentDetailAdapter(items)
        // Kept so the query callback can refresh the list; the block below copies detail fields
        // into the adapter as named, with selectedPosition falling back to -1 when sourceId is
        // null.
        adapter = commentAdapter
        //=====分别为adapter传递参数=====//
        commentAdapter.run {
            //来源类型
            originLink = detail?.sourceType
            //资源id
            selectedPosition = detail?.sourceId ?: -1
            //发现类型
            originAuthor = detail?.discoverType
            //发现id
            originTitle = detail?.discoverId
            //封面
            originSource = detail?.imageUrl
            //标题
            originCover = detail?.title
            //被回复的评论
            replyToComment = detail?.parentComment
            //根评论
            rootComment = detail?.rootComment
        }

        //=====初始化列表样式=====//
        findViewById<RecyclerView>(R.id.mList).also { view ->
            //设置布局样式
            view.layoutManager = LinearLayoutManager(view.context)

            //设置分割线
            val decoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(view.context, R.drawable.shape_divider_light_gray)?.let {
                decoration.setDrawable(it)
            }

            view.addItemDecoration(decoration)

            //绑定
            view.adapter = commentAdapter
        }


    }

    override fun initData() {
        // Starts paging from the first page each time data is initialized.
        page = 0

        queryContent()
    }

    fun queryContent() {
        if (detail == null) {
            return
        }
        // This guard is what makes the non-null assertions in the request below hold.
        detail?.rootComment ?: return

        launch {
            // page++ runs inside the callback, so a failed request leaves the page unchanged.
            CommentController.queryCommentReplyList(page, detail!!.rootComment!!.id) { response ->
                //加页
                page++

                //=====兄弟评论=====//

                //如果数量大于0才执行操作
                if (response.commentCount > 0) {
                    //添加首个项
                    //并布置回回复数
                    if (countItem == null) {
                        // Created only on the first response with a positive count and appended
                        // before that response's replies, so it sits above them.
                        countItem = CommentItem(
                            3,
                            response.commentCount
                        )

                        items.add(countItem!!)
                    } else {
                        // Later responses update the count in place and redraw position 2.
                        countItem!!.payload = response.commentCount
                        //刷新项目
                        adapter?.notifyItemChanged(2)
                    }


                }


                //=====后期兄弟评论添加=====//
                if (response.commentCount >= 20) {
                    //布置加载动作
                    adapter?.setOnLoadMoreListener({ adapter?.loadMoreComplete() }, findViewById<RecyclerView>(R.id.mList))
                }

                //加载总数据
                response.commentReplyList.forEach {
                    // Each reply becomes a type-4 row appended after the existing rows.
                    items.add(CommentItem(4, it))
                }

                // Redraws everything because rows were appended and the count row may have
                // changed.
                adapter?.notifyDataSetChanged()

                //数据少于规定数时结束加载更多
                if (response.commentReplyList.size < 20) {
                    // A short page ends loading: 7 replies stops it, while 20 leaves it open.
                    adapter?.loadMoreEnd(true)
                }
            }
        }
    }

    companion object Navigator {
        /**
         * A null detail shows the data error toast and starts nothing.
         */
        fun start(context: PaxBaseActivity, commentDetail: CommentDetail?) {
            if (commentDetail == null) {
                ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.data_error), false)
                return
            }

            context.startActivity(Intent(context, CommentDetailActivity::class.java).also {
                // Uses the same key the lazy detail reads back.
                it.putExtra("comment_data", commentDetail)
            })
        }
    }
}
