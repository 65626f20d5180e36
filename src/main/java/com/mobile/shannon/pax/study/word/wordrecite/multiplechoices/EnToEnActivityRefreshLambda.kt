package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

/**
 * Calls the activity's current refreshAction each time it is invoked.
 */
class EnToEnActivityRefreshLambda(private val activity: WordMultipleChoicesActivityForEnToEn) :
  () -> Unit {
  override fun invoke() {
    activity.refreshAction.invoke()
  }
}
