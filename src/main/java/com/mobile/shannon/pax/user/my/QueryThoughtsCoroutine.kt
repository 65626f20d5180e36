/*
 * Requests one page of the user's own thought marks, 10 per page at offset page times 10, filtered
 * by the current keyword, and passes the result to the callback that updates the list.
 */
package com.mobile.shannon.pax.user.my

import com.mobile.shannon.pax.controllers.ReadController

class QueryThoughtsCoroutine(private val activity: MyThoughtActivity) {

  /**
   * 分页查询自己的想法
   */
  suspend fun query() {
    val keyword = activity.keyword
    ReadController.queryReadMarks(
        filter = "my",
        searchContent = keyword,
        start = activity.page * 10,
        limit = 10,
        markType = "thought",
        onSuccess = QueryThoughtsCallback(activity),
    )
  }
}
