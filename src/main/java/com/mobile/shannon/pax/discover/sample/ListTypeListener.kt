/*
 * On a pick, shows the chosen list type in the activity's label, stores it as current, then
 * reloads samples from page zero.
 */
package com.mobile.shannon.pax.discover.sample

import kotlin.jvm.internal.Lambda
import kotlinx.android.synthetic.main.activity_samples.*

class ListTypeListener(private val activity: SamplesActivity) : Lambda<Unit>(2), Function2<Int, String, Unit> {

    override fun invoke(index: Int, listType: String) {
        activity.mListTypeTv.text = listType
        activity.currentListType = listType
        activity.refreshSamples()
    }
}
