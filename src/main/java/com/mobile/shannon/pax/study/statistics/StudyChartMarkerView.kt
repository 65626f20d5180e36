/*
 * Shows a chart marker with the time and study minutes of the highlighted point. The data is not
 * read directly: the marker posts a query event, and the event's callback fills the two text
 * views. The marker is offset so that it sits above the point.
 */
package com.mobile.shannon.pax.study.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.QueryStudyDataEvent
import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
class StudyChartMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

  private val timeView: TextView = findViewById(R.id.tv0)

  private val minutesView: TextView = findViewById(R.id.tv1)

  override fun refreshContent(e: Entry?, highlight: Highlight?) {
    // Ask for the study data at the entry's x index and show it once delivered
    EventBus.getDefault().post(QueryStudyDataEvent(index = e!!.x.toInt()) {
      // A null result leaves the previously shown text unchanged.
      it?.let {
        timeView.text = it.time
        minutesView.text = it.study_minutes.toString()
      }
    })
    super.refreshContent(e, highlight)
  }

  override fun getOffset(): MPPointF {
    // Shifts left by half the width and up by the full height, so the marker is centred
    // horizontally with its bottom edge on the point.
    return MPPointF(-(width / 2).toFloat(), -height.toFloat())
  }
}
