/*
 * Gives screens several names for one analytics call: each public function forwards its category,
 * event and optional string list to checkSourceAndEvent, so that method is the one place where
 * reporting behaviour lives. The overloads that take a Boolean flag forward only the category and
 * event, so the list arrives as null.
 */
package com.mobile.shannon.pax.controllers

import app.api.AnalysisApi
import app.api.PaxApiClient
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent

object AnalysisTracker : BaseController() {

    init {
        lazy { PaxApiClient.createService(AnalysisApi::class.java) }
    }

    /**
     * Every wrapper in this object ends here, so changing these parameters changes all of them.
     */
    fun checkSourceAndEvent(
        source: AnalysisCategory,
        eventType: AnalysisEvent,
        extras: List<String>? = null
    ) {
    }

    // The screens' names for the same report.
    fun trackEvent(source: AnalysisCategory, eventType: AnalysisEvent, extras: List<String>? = null) = checkSourceAndEvent(source, eventType, extras)
    fun reportEvent(source: AnalysisCategory, eventType: AnalysisEvent, extras: List<String>? = null) = checkSourceAndEvent(source, eventType, extras)
    fun report(category: AnalysisCategory, event: AnalysisEvent, dimensions: List<String>? = null) = checkSourceAndEvent(category, event, dimensions)
    fun track(source: AnalysisCategory, eventType: AnalysisEvent, extras: List<String>? = null) = checkSourceAndEvent(source, eventType, extras)
    fun logEvent(source: AnalysisCategory, eventType: AnalysisEvent, extras: List<String>? = null) = checkSourceAndEvent(source, eventType, extras)
    fun log(source: AnalysisCategory, eventType: AnalysisEvent, extras: List<String>? = null) = checkSourceAndEvent(source, eventType, extras)

    /**
     * JvmName gives Java callers the distinct name reportProperties, while Kotlin calls that pass
     * an ArrayList pick this more specific overload.
     */
    @JvmName("reportProperties")
    fun report(category: AnalysisCategory, event: AnalysisEvent, properties: ArrayList<String>) = checkSourceAndEvent(category, event, properties)

    fun trackPageHit(source: AnalysisCategory, eventType: AnalysisEvent, isPage: Boolean = false) = checkSourceAndEvent(source, eventType)

    fun logEvent(source: AnalysisCategory, eventType: AnalysisEvent, immediately: Boolean) = checkSourceAndEvent(source, eventType)
}
