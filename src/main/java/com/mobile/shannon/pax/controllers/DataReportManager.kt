package com.mobile.shannon.pax.controllers

/** The main screen's name for the analysis reports. */
typealias DataReportManager = AnalysisTracker
