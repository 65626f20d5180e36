package com.mobile.shannon.pax.entity.user

/**
 * 用户VIP权限开关情况
 */
data class VipFunctionOpenInfo(
    /**
     * 单词拼写
     */
    val word_spelling: Boolean?,
    /**
     * 单词选择题
     */
    val word_multiple_choices: Boolean?,
    /**
     * 书籍听力
     */
    val book_listening: Boolean?
)
