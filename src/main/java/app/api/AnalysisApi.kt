package app.api

/**
 * The analytics service that AnalysisTracker creates; no event is sent through it yet.
 */
interface AnalysisApi
