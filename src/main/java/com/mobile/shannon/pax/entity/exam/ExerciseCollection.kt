/*
 * Groups exam types into category lists and answers tag lookups over them. getAllExamsWithDivider
 * flattens four of the lists into one display list with header entries. getExamEntityByTag returns
 * the first matching entity, and getType names the list that holds a tag. Each method runs its
 * work inside runCatching, so a failure gives a partial list, null or "unknown" instead of an
 * exception.
 */
package com.mobile.shannon.pax.entity.exam

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book

data class ExerciseCollection(
        val english: MutableList<ExamTypeEntity> = mutableListOf(),
        val chinese: MutableList<ExamTypeEntity> = mutableListOf(),
        val listen: MutableList<ExamTypeEntity> = mutableListOf(),
        val civilServants: MutableList<ExamTypeEntity> = mutableListOf(),
        val teacher: MutableList<ExamTypeEntity> = mutableListOf(),
        val textbooks: List<Book> = mutableListOf(),
        val translate: MutableList<ExamTypeEntity> = mutableListOf(),
) {

    /**
     * Each non-empty category gets a header entity, with a string resource as its title and tag
     * "divider", followed by its items; listen, textbooks and translate are left out. For example,
     * english [a, b], chinese empty and teacher [c] give [header, a, b, header, c].
     */
    fun getAllExamsWithDivider(): List<ExamTypeEntity> {
        val list = mutableListOf<ExamTypeEntity>()

        // A failure in one block skips only that category and keeps the entries already added.
        kotlin.runCatching {
            if (english.isNotEmpty()) {
                list.add(ExamTypeEntity(PaxApplication.app.getString(R.string.english1), tag = "divider"))
                list.addAll(english)
            }
        }

        kotlin.runCatching {
            if (chinese.isNotEmpty()) {
                list.add(ExamTypeEntity(PaxApplication.app.getString(R.string.chinese1), tag = "divider"))
                list.addAll(chinese)
            }
        }

        kotlin.runCatching {
            if (civilServants.isNotEmpty()) {
                list.add(ExamTypeEntity(PaxApplication.app.getString(R.string.civil_servant_exam), tag = "divider"))
                list.addAll(civilServants)
            }
        }

        kotlin.runCatching {
            if (teacher.isNotEmpty()) {
                list.add(ExamTypeEntity(PaxApplication.app.getString(R.string.teacher_certification), tag = "divider"))
                list.addAll(teacher)
            }
        }

        return list
    }

    fun getExamEntityByTag(tag: String?): ExamTypeEntity? {
        // The search order decides which entity wins when a tag is duplicated; listen and
        // textbooks are never searched.
        if (tag.isNullOrBlank()) return null
        kotlin.runCatching {
            english.firstOrNull {
                it.tag == tag
            }?.let { return it }

            chinese.firstOrNull {
                it.tag == tag
            }?.let { return it }

            civilServants.firstOrNull {
                it.tag == tag
            }?.let { return it }

            teacher.firstOrNull {
                it.tag == tag
            }?.let { return it }

            translate.firstOrNull {
                it.tag == tag
            }?.let { return it }

            return null
        }.getOrElse { return null }
    }

    /**
     * Textbooks match on Book.id() rather than a tag, and a null tag can still match entries whose
     * tag is null.
     */
    fun getType(tag: String? = null): String {
        return kotlin.runCatching {
            if (english.any { it.tag == tag }) {
                "english"
            } else if (chinese.any { it.tag == tag }) {
                "chinese"
            } else if (listen.any { it.tag == tag }) {
                "listen"
            } else if (civilServants.any { it.tag == tag }) {
                "civilServants"
            } else if (teacher.any { it.tag == tag }) {
                "teacher"
            } else if (textbooks.any { it.id() == tag }) {
                "textbooks"
            } else if (translate.any{it.tag == tag}) {
                "translate"
            } else {
                "unknown"
            }
        }.getOrElse { "unknown" }
    }
}
