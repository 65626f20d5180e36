/*
 * After each assignment, writes the new value into the activity's collect count view, but only
 * when isCountUpdateEnabled is true and the view exists.
 */
package com.mobile.shannon.pax.read

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CollectCountDelegate(
    initialValue: Int,
    private val activity: ReadBaseActivity
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (activity.isCountUpdateEnabled()) {
            activity.getCollectCountView()?.text = newValue.toString()
        }
    }
}
