/*
 * Maps the type codes book, journal, article and other to enum values and to localized labels
 * shown to the user.
 */
package com.mobile.shannon.pax.entity.community

import android.content.Context

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R

enum class AskingType(val type: String) {
    BOOK("book"), JOURNAL("journal"), ARTICLE("article") ,OTHER("other");

    fun showText(context: Context): String {
        // Every constant has its own branch, so the when needs no else, and the compiler flags any
        // new constant that is left out.
        return when (this) {
            BOOK -> {
                PaxApplication.sApplication.getString(R.string.books)
            }
            JOURNAL -> {
                PaxApplication.sApplication.getString(R.string.journal)
            }
            ARTICLE -> {
                PaxApplication.sApplication.getString(R.string.article)
            }
            OTHER->{
                PaxApplication.sApplication.getString(R.string.other)
            }
        }
    }

    companion object {
        private val map: Map<String, AskingType> = values().associateBy { it.type }

        /**
         * The lookup is exact and case-sensitive, so "Book" gives null.
         */
        fun get(value: String): AskingType? {
            return map[value]
        }
    }
}
