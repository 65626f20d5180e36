/*
 * After each assignment, shows the new value in the activity's review count view, and does nothing
 * when that view is null.
 */
package com.mobile.shannon.pax.read

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ReviewCountDelegate(
    initialValue: Int,
    private val activity: ReadBaseActivity
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.getReviewCountView()?.text = newValue.toString()
    }
}
