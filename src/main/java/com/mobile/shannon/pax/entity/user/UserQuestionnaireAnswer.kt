package com.mobile.shannon.pax.entity.user

/**
 * 表示一条问卷回答记录。
 */
data class UserQuestionnaireAnswer(val id: Int, val answer: String?)
