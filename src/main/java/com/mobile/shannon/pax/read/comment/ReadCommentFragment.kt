/*
 * Shows a pull-to-refresh list of comments for the item named by the readType and readId
 * arguments, plus a button that opens a write dialog for a new comment. Loading is done by
 * ReadCommentRefreshListener, run once from initData, again from refreshComments and on every
 * swipe; refreshComments first resets page and empties the adapter. UpdateReadCommentListEvent
 * from EventBus either only redraws ("local") or triggers a full refresh, and also adjusts
 * commentCountDelta. A submitted comment reaches SubmitHandler, which runs CreateCommentCoroutine
 * in the fragment's scope.
 */
package com.mobile.shannon.pax.read.comment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import com.mobile.shannon.pax.read.ReadDialogs
import kotlinx.android.synthetic.main.fragment_read_comment.*
import kotlinx.android.synthetic.main.view_empty.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadCommentFragment: BaseFragment() {

    /**
     * Read from the arguments on first access; a missing bundle or key gives "".
     */
    val readType: String by lazy { arguments?.getString("readType") ?: "" }
    val readId: String by lazy { arguments?.getString("readId") ?: "" }

    @Suppress("unused")
    private val readTitle: String by lazy { arguments?.getString("readTitle") ?: "" }

    /**
     * Inflated once, on first access, with the current activity as context; its texts come from
     * the application's strings.
     */
    val emptyView by lazy { View.inflate(activity, R.layout.view_empty, null).apply {
        mTitleTv.text = PaxApplication.sApplication.getString(R.string.comment_empty)
        mDescriptionTv.text = PaxApplication.sApplication.getString(R.string.make_a_comment)
    } }

    /**
     * Only refreshComments resets this to INITIAL_PAGE within this class.
     */
    var page = INITIAL_PAGE

    /**
     * While this is null, refreshComments and the event handler leave the list alone.
     */
    var adapter: ReadCommentListAdapter? = null

    /**
     * Net replies added minus deleted, from events; for example two "add_reply" and one
     * "delete_reply" give 1. Nothing in this class resets it.
     */
    var commentCountDelta = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_read_comment
    }

    override fun initData() {
        // The spinner is turned on before the first load starts.
        mSwipeRefreshLayout.isRefreshing = true
        launch { ReadCommentRefreshListener(this@ReadCommentFragment).onLoadMoreRequested() }
    }

    override fun initViews() {
        mAddCommentTv.setOnClickListener {
            ReadDialogs.showWriteThoughtEditDialogDefault(requireActivity(), markContent = "", task = null, refBlock = false, callback = SubmitHandler(this))
        }

        mContentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(requireActivity(), R.drawable.shape_divider_light_gray)?.let {
                    setDrawable(it)
                }
            })
        }
        // Pull-to-refresh uses the same listener type as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(ReadCommentRefreshListener(this))
    }

    fun refreshComments() {
        mSwipeRefreshLayout.isRefreshing = true
        page = INITIAL_PAGE
        // Clearing the list together with the page reset means the reloaded first page does not
        // land after stale rows.
        adapter?.run {
            data.clear()
            setNewData(data)
            notifyDataSetChanged()
        }
        launch { ReadCommentRefreshListener(this@ReadCommentFragment).onLoadMoreRequested() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onReceiveUpdateReadCommentListEvent(event: UpdateReadCommentListEvent) {
        // "local" only redraws the current data; any other updateType refetches from the first
        // page.
        if (event.updateType == "local") {
            adapter?.notifyDataSetChanged()
        } else {
            refreshComments()
        }
        // Checked whatever the updateType is; any other description leaves the delta unchanged.
        when (event.description) {
            "add_reply" -> {
                commentCountDelta ++
            }
            "delete_reply" -> {
                commentCountDelta --
            }
        }
    }

    /**
     * Given to the write dialog as its callback; it keeps a reference to the fragment so the
     * comment can be created in the fragment's scope.
     */
    class SubmitHandler(private val fragment: ReadCommentFragment): (String) -> Unit {
        override fun invoke(content: String) {
            fragment.launch { CreateCommentCoroutine(content, fragment)() }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

}
