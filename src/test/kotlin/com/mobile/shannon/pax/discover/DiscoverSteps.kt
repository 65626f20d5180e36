package com.mobile.shannon.pax.discover

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R

/** Steps the discover tests share: the row of a screen's list at a position, laid out as on a phone. */
object DiscoverSteps {

    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun row(activity: Activity, position: Int): View = row(activity.findViewById<RecyclerView>(R.id.mContentList)!!, position)
}
