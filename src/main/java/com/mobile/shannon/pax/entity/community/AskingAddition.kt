/*
 * Collects optional extra details of a request, all null by default, and turns them into one JSON
 * string with Gson.
 */
package com.mobile.shannon.pax.entity.community

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class AskingAddition {
    var author: String? = null
    var isbn: String? = null
    var remarks: String? = null
    var issn: String? = null
    var publisher: String? = null
    var eisbn: String? = null
    var url: String? = null

    @SerializedName(value = "issue_date")
    var issueDate: String? = null

    @SerializedName(value = "magazine_title")
    var magazineTitle: String? = null

    fun getJson(): String {
        // A plain Gson() skips null fields, so only the fields that were set appear.
        return Gson().toJson(this)
    }
}
