package com.mobile.shannon.pax.entity.event

// 事件：在新增生词后，发送事件，将生词和原句传递出去
data class ReadNewWordEvent(val word: String?, val sentence: String?, val action: String = "add")
