/*
 * Maps the language codes en, zh and other to enum values and to localized display labels.
 */
package com.mobile.shannon.pax.entity.community

import android.content.Context

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R

enum class AskingLanguage(val lang: String) {
    EN("en"), ZH("zh"), OTHER("other");

    fun showText(context: Context): String {
        return when (this) {
            ZH -> {
                PaxApplication.sApplication.getString(R.string.zh)
            }
            EN -> {
                PaxApplication.sApplication.getString(R.string.en)
            }
            OTHER -> {
                PaxApplication.sApplication.getString(R.string.other_language)
            }
        }
    }

    companion object {
        /**
         * Built once from every constant, keyed by lang, so get is one lookup. An unknown code
         * such as "fr" gives null.
         */
        private val map: Map<String, AskingLanguage> = values().associateBy { it.lang }

        fun get(lang: String): AskingLanguage? {
            return map[lang]
        }
    }
}
