/*
 * Swipeable list adapter for work tags. Each row shows a tag and highlights it when the tag is in
 * selectedTags. Taps on the card or on the swipe-revealed delete button reach onEditClick and
 * onDeleteClick as row positions. The caller edits selectedTags, and rows show a change only once
 * they are rebound.
 */
package com.mobile.shannon.pax.mywork

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.BaseSwipeRecyclerAdapter
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import app.util.getAttrColor
import java.util.ArrayList

/**
 * Adapter class used to display the tags of works.
 */
class WorkTagManageAdapter(dataSet: ArrayList<String>?) : BaseSwipeRecyclerAdapter<String, BaseViewHolder>(R.layout.item_work_tag_manage, dataSet) {

    /**
     * Gets the row's layout position read at click time, not at bind time, so it follows rows that
     * have shifted since binding.
     */
    var onEditClick: ((position: Int) -> Unit)? = null

    var onDeleteClick: ((position: Int) -> Unit)? = null

    /**
     * Matched by string equality in convert, so tags with the same name all highlight together.
     */
    val selectedTags = ArrayList<String>()

    override fun getSwipeLayoutId(): Int = R.id.mSwipeLayout

    init {
        openLoadAnimation(4)
        isFirstOnly(true)
        setLoadMoreView(PaxLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item binds nothing, so a recycled row keeps its previous contents.
        item?.let {
            helper.getView<SwipeLayout>(R.id.mSwipeLayout).run {
                showMode = SwipeLayout.ShowMode.PullOut
                addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.mWrapper))
                // Unlike the click handlers, the swipe binding gets the adapterPosition from bind
                // time.
                bindSwipeLayout(helper.itemView, helper.adapterPosition, this)
                findViewById<View>(R.id.delete).setOnClickListener {
                    onDeleteClick?.invoke(helper.layoutPosition)
                }
            }
            helper.getView<CardView>(R.id.mWorkItem).run {
                setOnClickListener {
                    onEditClick?.invoke(helper.layoutPosition)
                }
                // Selected rows use the content background, the main text color and a visible
                // check icon. Other rows use the main background, the light text color and no
                // icon.
                setCardBackgroundColor(
                    if (selectedTags.contains(it))
                        this@WorkTagManageAdapter.mContext.getAttrColor(R.attr.contentBackgroundColor)
                    else
                        this@WorkTagManageAdapter.mContext.getAttrColor(R.attr.mainBackgroundColor)
                )
            }
            helper.getView<TextView>(R.id.mTagTv).run {
                text = it
                setTextColor(if (selectedTags.contains(it)) this@WorkTagManageAdapter.mContext.getAttrColor(R.attr.mainTextColor) else this@WorkTagManageAdapter.mContext.getAttrColor(R.attr.mainTextColorLight))
            }
            helper.getView<ImageView>(R.id.mYesIv).run {
                visibility = if (selectedTags.contains(it)) View.VISIBLE else View.GONE
            }
        }
    }

}
