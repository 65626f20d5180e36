/*
 * Contract for a study page that can refresh or clear its items.
 */
package com.mobile.shannon.pax.study.home

interface StudyPageCallback {
    fun refreshItems()
    fun clearItems()
}
