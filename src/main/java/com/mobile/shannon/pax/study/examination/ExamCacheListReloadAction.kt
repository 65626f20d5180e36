/*
 * Zero-argument callback that reloads the cache list by calling the activity's initData.
 */
package com.mobile.shannon.pax.study.examination

class ExamCacheListReloadAction(private val activity: ExamCacheListActivity) : Function0<Unit> {
    override fun invoke() {
        activity.initData()
    }
}
