package com.mobile.shannon.pax.study.statistics

import com.github.mikephil.charting.formatter.ValueFormatter

class StudyChartLabelFormatter(private val activity: StudyStatisticsActivity) : ValueFormatter() {
  // Label is the time of the study data at the given index, empty when there is none
  override fun getFormattedValue(value: Float): String {
    return try {
      // value.toInt() truncates, so 2.7 reads index 2. Any thrown error is swallowed.
      activity.studyDataList[value.toInt()].time
    } catch (ignore: Throwable) {
      ""
    }
  }
}
