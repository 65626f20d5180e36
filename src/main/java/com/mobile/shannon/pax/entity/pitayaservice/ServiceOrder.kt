/*
 * Serializable service order record carrying timing, price, status and download links, with
 * helpers for a display description and the order's kind.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import java.io.Serializable

data class ServiceOrder(
    val description: String?,
    val end_time: String?,
    val order_id: String?,
    val price: String?,
    val result: String?,
    val start_time: String?,
    val status: String?,
    val title: String?,
    var order_type: String? = null,
    var spec: String? = null,

    val product_name: String?,

    val doc_source: String?,
    val online_reports_url: String?,
    val files_download_url: List<String>?,
    val zip_download_url: String?,
    val dup_check_article_url: String?,
    val dup_check_para_url: String?
) : Serializable {

    /**
     * Prefers a non-blank description, then a non-blank product_name, and otherwise returns an
     * empty string, so the result is never null.
     */
    fun getDesc(): String? {
        if (!description.isNullOrBlank()) {
            return description
        }
        if (!product_name.isNullOrBlank()) {
            return product_name
        }
        return ""
    }

    fun isDuplicateCheckOrder() = order_type == "wanfang" || order_type == "easy_essay" || order_type == "free_duplicate_check"

    /**
     * The renamed JVM getter avoids clashing with the explicit getDesc() signature.
     */
    val desc: String?
        @JvmName("descValue") get() = getDesc()
}
