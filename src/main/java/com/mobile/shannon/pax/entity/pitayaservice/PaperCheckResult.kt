/*
 * Describes one paper check record as a list item for a multi-type adapter. getItemType maps the
 * status text onto the codes in the companion object, so finished, running and failed checks can
 * show differently.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PaperCheckResult(
    val create_time_unix: Long,
    val doc_source: String?,
    val finish_time_unix: Long,
    val id: Int,
    val original_doc_id: String,
    val spec: String,
    val pax_id: Int,
    val product_name: String?,
    val real_count: Int,
    val repetitive_rate: String?,
    val status: String,
    val title: String,
    val uid: Int,
    val online_reports_url: String?,
    val files_download_url: MutableList<String>?,
    val zip_download_url: String?,
    val dup_check_article_url: String?,
    val dup_check_para_url: String?,
    var type: String? = null
) : MultiItemEntity {
    /**
     * Item-type codes; getItemType returns these same numbers as literals.
     */
    companion object {
        const val SUCCESS = 0
        const val PROCESSING = 1
        const val ERROR = 2
        const val UNKNOWN = -1
    }

    /**
     * Matching is case-sensitive, so "RUNNING" gives 1 while "Running" falls to -1 (UNKNOWN).
     */
    override fun getItemType(): Int {
        return when (status) {
            "processing", "RUNNING" -> 1
            "success", "SUCCESS" -> 0
            "fail", "FAILED", "TIMEOUT" -> 2
            else -> -1
        }
    }
}
