/*
 * Holds export text data and picks a title for the exported text, falling back to a timestamp.
 */
package com.mobile.shannon.pax.entity.share

data class ExportTxtInfo(val title: String?, val fullAngleTitle: String?, val content: String?) {

    fun getTxtTitle(): String {
        // A null, empty or blank fullAngleTitle gives the current time in milliseconds as digits;
        // title is not consulted.
        return if (fullAngleTitle.isNullOrBlank()) {
            System.currentTimeMillis().toString()
        } else {
            this.fullAngleTitle
        }
    }
}
