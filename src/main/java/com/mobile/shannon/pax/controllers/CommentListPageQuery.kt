package com.mobile.shannon.pax.controllers

// Pages hold 20 comments; the page number is turned into an item offset.
internal suspend fun queryCommentListPage(pageNum: Int, discoverType: String, discoverId: String) =
    CommentController.commentService.queryCommentList(pageNum * 20, 20, discoverType, discoverId)
