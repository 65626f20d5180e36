/*
 * Binds each group of words as a numbered circular cell and tracks which group is the current
 * recite group. Changing the selection saves it through WordReviteHelper and rebinds only the old
 * and new rows. Each bind colours the cell for dark or light mode, marks the selected group, and
 * starts a background coroutine that draws the group's progress. One running job is kept per view
 * holder.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.widget.CircularProgressView
import app.util.getCoroutineScope as getUiScope
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.view.setVisible

class WordGroupListAdapter(dataList: ArrayList<List<String>>) : BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.item_word_sub_table, dataList) {

    /**
     * Passed to WordReciteHelper.saveCurrentReciteGroup along with the position. It stays -1 until
     * set by the caller.
     */
    var type = -1

    /**
     * -1 means that no group is selected yet.
     */
    var selectedPosition = -1

    var selectedColor = Color.parseColor("#eb3471")

    /**
     * Keyed by view holder because holders are reused for other rows. Weak keys let holders that
     * are no longer referenced drop out of the map.
     */
    private val progressJobs = WeakHashMap<BaseViewHolder, Job>()

    /**
     * Example: with group 2 selected, calling this with 5 saves (type, 5) and rebinds rows 2 and
     * 5. Calling it again with 5 returns at once without saving.
     */
    fun changeSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        val lastPosition = selectedPosition
        selectedPosition = position
        WordReciteHelper.saveCurrentReciteGroup(type, position)
        notifyItemChanged(lastPosition)
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: List<String>?) {
        // Null or empty groups return before any view is touched.
        if (item.isNullOrEmpty()) return

        val groupNumTv = helper.getView<TextView>(R.id.mGroupNumTv)
        val recentTv = helper.getView<TextView>(R.id.mRecentTv)
        val circleView = helper.getView<CircularProgressView>(R.id.mCircleProgressView)
        val bgIv = helper.getView<ImageView>(R.id.mRoundBgIv)
        val completedIv = helper.getView<ImageView>(R.id.mCompletedIv)

        // The completed mark turns black only when dark mode is on and the selected colour is
        // exactly white. Otherwise it is white.
        if (DeviceHelper.isDarkMode() && selectedColor == Color.WHITE) {
            completedIv.setColorFilter(Color.BLACK)
        } else {
            completedIv.setColorFilter(Color.WHITE)
        }

        val position = helper.layoutPosition
        val isRecent = position == selectedPosition

        bgIv.setColorFilter(Color.parseColor(if (DeviceHelper.isDarkMode()) "#2c3032" else "#eeeeee"))
        groupNumTv.setTextColor(Color.parseColor(if (DeviceHelper.isDarkMode()) "#7E868A" else "#B8C1C7"))

        // The selected group's number uses 18sp and all others use 24sp.
        groupNumTv.textSize = if (isRecent) 18F else 24F

        // Numbers are 1-based, so layout position 0 shows "1".
        groupNumTv.text = "${position + 1}"
        setVisible(recentTv, position == selectedPosition)

        recentTv.setTextColor(selectedColor)

        // Cancelling first stops a job started for the row this holder showed before, so that job
        // cannot write that row's progress into the reused views.
        progressJobs[helper]?.cancel()
        progressJobs[helper] = mContext.getUiScope().launch(
            Dispatchers.IO,
            block = { wordGroupProgressCoroutine(
                item,
                bgIv,
                circleView,
                groupNumTv,
                this@WordGroupListAdapter,
                completedIv
            ) }
        )
    }
}
