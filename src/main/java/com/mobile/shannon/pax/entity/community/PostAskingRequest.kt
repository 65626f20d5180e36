/*
 * Request body for a new request. addition starts empty and is set after construction.
 */
package com.mobile.shannon.pax.entity.community

data class PostAskingRequest(
    var title: String,
    var language: String,
    var type: String,
    var reward: Int,
) {
    var addition: String = ""
}
