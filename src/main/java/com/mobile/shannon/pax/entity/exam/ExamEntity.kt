/*
 * Abstract exam-unit base holding nullable subject, hint and examInfo; subclasses must supply
 * name, description, id and info.
 */
package com.mobile.shannon.pax.entity.exam

/**
 * 试卷单元的基类
 *
 * [subject]：科目
 */
abstract class ExamEntity(
    var subject: String? = null,
    var hint: String? = null,
    var examInfo: ExamInfo? = null
) {
    abstract fun name(): String?
    abstract fun desc(): String?
    abstract fun exam_id(): String?
    abstract fun exam_info(): ExamInfo?
}
