package com.mobile.shannon.pax.entity.event

// 事件：阅读侧边栏操作，具体动作由字段 type 决定
data class ReadSlideDrawerEvent(val type: String)
