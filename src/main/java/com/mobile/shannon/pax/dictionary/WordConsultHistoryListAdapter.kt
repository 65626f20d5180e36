/*
 * Shows the word lookup history as swipeable rows, each with one word in mWordConsultTv. Swiping a
 * row reveals a delete button. Taps on the row and on delete are only reported as positions
 * through the two callbacks, and the owner of the adapter acts on them.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.BaseSwipeRecyclerAdapter
import java.util.concurrent.CopyOnWriteArrayList

class WordConsultHistoryListAdapter(dataSet: CopyOnWriteArrayList<String>) :
    BaseSwipeRecyclerAdapter<String, BaseViewHolder>(R.layout.item_word_consult_history_list, dataSet) {

    var onItemClick: ((position: Int) -> Unit)? = null

    var onDeleteClick: ((position: Int) -> Unit)? = null

    override fun getSwipeLayoutId(): Int {
        return R.id.word_history_swipe_layout
    }

    /**
     * Listeners are set again on every bind because row views are recycled between items.
     */
    override fun convert(holder: BaseViewHolder, item: String?) {
        val word = item
        val swipeLayout = holder.getView<SwipeLayout>(R.id.word_history_swipe_layout)
        // PullOut slides the delete wrapper in from the right edge next to the row content.
        swipeLayout.showMode = SwipeLayout.ShowMode.PullOut
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.history_swipe_wrapper))
        swipeLayout.findViewById<View>(R.id.delete).setOnClickListener {
            // The position is read at click time rather than at bind time, so it reflects rows
            // that moved after binding.
            onDeleteClick?.invoke(holder.bindingAdapterPosition)
        }
        holder.getView<LinearLayout>(R.id.mTalmeNiaItem).setOnClickListener {
            onItemClick?.invoke(holder.bindingAdapterPosition)
        }
        bindSwipeLayout(holder.itemView, holder.adapterPosition, swipeLayout)

        holder.setText(R.id.mWordConsultTv, word)
    }
}
