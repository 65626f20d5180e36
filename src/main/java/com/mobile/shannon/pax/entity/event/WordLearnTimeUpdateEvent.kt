package com.mobile.shannon.pax.entity.event

/**
 * 学习时长更新 的广播 事件
 *
 * @param word： 对应的单词，可为 null
 *
 */
data class WordLearnTimeUpdateEvent(val word: String?)
