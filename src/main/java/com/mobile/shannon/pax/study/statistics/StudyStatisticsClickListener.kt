/*
 * Handles the statistics screen's clicks, picked by the action code given at construction. Code 0
 * closes the screen. Code 1 snapshots three views into JPEG byte arrays and opens the share card
 * with them. Code 2 opens the week, month, year or ever-since range chooser. Code 3 steps to the
 * previous period, and any other code steps to the next one. Paging changes the activity's offset
 * first, then reloads the data and refreshes the navigation, so both see the new offset.
 */
package com.mobile.shannon.pax.study.statistics

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.share.StudyStatisticsShareCardActivity
import com.mobile.shannon.pax.util.ViewSnapshotter
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import java.io.ByteArrayOutputStream

class StudyStatisticsClickListener(private val activity: StudyStatisticsActivity, private val action: Int) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (action) {
      0 -> activity.finish()
      1 -> {
        // Snapshot the banner, time range and content views as JPEG bytes for the share card
        val intent = Intent(activity, StudyStatisticsShareCardActivity::class.java)
        val byteArray0 = run {
          val source = activity.getCachedView<LinearLayoutCompat>(R.id.mBannerLayout)
          // A missing view or a failed capture yields an empty array, so the extra is still
          // present but holds zero bytes.
          if (source == null) ByteArray(0)
          else {
            val bitmap = ViewSnapshotter(source).capture()
            if (bitmap == null) ByteArray(0)
            else ByteArrayOutputStream().apply { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this) }.toByteArray()
          }
        }
        // The keys bitmap_0, bitmap_1 and bitmap_2 carry the banner, time range and content
        // snapshots in that order.
        intent.putExtra("bitmap_0", byteArray0)
        val byteArray1 = run {
          val source = activity.getCachedView<QuickSandFontTextView>(R.id.mTimeRangeTv)
          if (source == null) ByteArray(0)
          else {
            val bitmap = ViewSnapshotter(source).capture()
            if (bitmap == null) ByteArray(0)
            else ByteArrayOutputStream().apply { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this) }.toByteArray()
          }
        }
        intent.putExtra("bitmap_1", byteArray1)
        val byteArray2 = run {
          val source = activity.getCachedView<LinearLayoutCompat>(R.id.mContentContainer)
          if (source == null) ByteArray(0)
          else {
            val bitmap = ViewSnapshotter(source).capture()
            if (bitmap == null) ByteArray(0)
            else ByteArrayOutputStream().apply { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this) }.toByteArray()
          }
        }
        intent.putExtra("bitmap_2", byteArray2)
        activity.startActivity(intent)
      }
      2 -> DiscoverHelper.showTypeChooser(activity, activity.getString(R.string.please_choose),
          listOf(activity.getString(R.string.data_of_week), activity.getString(R.string.data_of_month), activity.getString(R.string.data_of_year), activity.getString(R.string.data_of_ever_since)),
          null,
          p = StudyStatisticsActivity.FilterSelectCallback(activity))
      // Paging is skipped in the ever range, and going back also requires canGoPrevious.
      3 -> if (activity.canGoPrevious() && activity.rangeType != "ever") {
        activity.offset--
        activity.initData()
        activity.refreshNavigation()
      }
      else -> if (activity.rangeType != "ever" && activity.offset < 0) {
        // Forward paging stops at offset 0. For example, offset -1 becomes 0, and further clicks
        // then do nothing.
        activity.offset++
        activity.initData()
        activity.refreshNavigation()
      }
    }
  }
}
