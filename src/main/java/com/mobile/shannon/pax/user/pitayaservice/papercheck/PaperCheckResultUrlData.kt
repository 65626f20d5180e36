package com.mobile.shannon.pax.user.pitayaservice.papercheck

/**
 * reportId, downloadUrl and onlineUrl may be null. title and report are always present.
 */
data class PaperCheckResultUrlData(
    val reportId: String?,
    val title: String,
    val report: String,
    val downloadUrl: String?,
    val onlineUrl: String?
)
