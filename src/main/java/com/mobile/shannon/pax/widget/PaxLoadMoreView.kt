package com.mobile.shannon.pax.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.mobile.shannon.pax.R

/**
 * The footer of the app's paged lists: a spinner while the next page loads, then the end. Style 1
 * says that there is no more; style 0 ends the list without a word.
 */
class PaxLoadMoreView(private val style: Int) : LoadMoreView() {

    override fun getView(parent: ViewGroup): View {
        val view = super.getView(parent)
        view.findViewById<TextView>(loadEndViewId).text = if (style == 0) "" else parent.context.getString(R.string.no_more)
        return view
    }
}
