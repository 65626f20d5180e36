/*
 * Calls only hideEmptyView on the fragment; nothing is reloaded here.
 */
package com.mobile.shannon.pax.mywork

fun refreshRelativeContentCoroutine(fragment: MyWorkFragment) {
    fragment.hideEmptyView()
}
