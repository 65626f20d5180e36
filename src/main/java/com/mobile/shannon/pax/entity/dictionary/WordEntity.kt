/*
 * Holds a dictionary lookup result that Gson fills through the SerializedName keys, plus local
 * fields (mastered flag, timestamp, origin, explain, antonyms) that have no key of their own. The
 * nested records mirror the response's basic, dict, web and webdict sections. explain() and
 * webExplain() both collect web phrases and translations into one ordered, deduplicated set;
 * explain() also puts the basic explanations before that list.
 */
package com.mobile.shannon.pax.entity.dictionary

import com.google.gson.annotations.SerializedName

data class WordEntity(
    @SerializedName("basic")
    val basic: Basic?,

    @SerializedName("dict")
    val dict: Dict?,

    @SerializedName("errorCode")
    val errorCode: String,

    @SerializedName("l")
    val l: String,

    @SerializedName("query")
    val query: String?,

    @SerializedName("returnPhrase")
    val returnPhrase: List<String>?,

    @SerializedName("speakUrl")
    val speakURL: String?,

    @SerializedName("tSpeakUrl")
    val tSpeakURL: String?,

    @SerializedName("translation")
    val translation: List<String>?,

    @SerializedName("web")
    val web: List<Web>?,

    @SerializedName("webdict")
    val webDict: WebDict?,

    @SerializedName("get")
    var mastered: Boolean = false,

    val timestamp: Long,

    val origin: String? = null,

    val explain: String? = null,

    val antonyms: String? = null
) {
    data class Basic(
        @SerializedName("exam_type")
        val examType: List<String>?,

        @SerializedName("explains")
        val explains: List<String>?,

        @SerializedName("phonetic")
        val phonetic: String?,

        @SerializedName("uk-phonetic")
        val ukPhonetic: String?,

        @SerializedName("uk-speech")
        val ukSpeech: String?,

        @SerializedName("us-phonetic")
        val usPhonetic: String?,

        @SerializedName("us-speech")
        val usSpeech: String?,

        @SerializedName("wfs")
        val wfs: List<Wf>?
    ) {
        /**
         * Each entry wraps a single name/value pair of word-form data.
         */
        data class Wf(
            @SerializedName("wf")
            val wf: WfPair?
        ) {
            data class WfPair(
                @SerializedName("name")
                val name: String?,

                @SerializedName("value")
                val value: String?
            )
        }
    }

    data class Dict(
        @SerializedName("url")
        val url: String?
    )

    data class Web(
        @SerializedName("key")
        val key: String,

        @SerializedName("value")
        val value: List<String>?
    )

    data class WebDict(
        @SerializedName("url")
        val url: String?
    )

    /**
     * Example: explains [" run ", ""], web key "to run" with value ["跑,奔跑"], translation ["跑"] and
     * query "run" give "run\nweb. 跑；奔跑；".
     */
    fun explain(): String {
        val stringBuffer = StringBuffer("")
        basic?.explains?.forEach { str ->
            val tmpStr = str.trim()
            // Blank explanation lines are skipped, so no empty lines appear in the output.
            if (tmpStr.isNotBlank()) {
                stringBuffer.append("$tmpStr\n")
            }
        }
        /**
         * mutableSetOf keeps insertion order and drops repeats, so a translation already found
         * among the web phrases is not listed twice.
         */
        val set = mutableSetOf<String>()
        web?.forEach { web ->
            if (web.key.trim().endsWith(query.toString().trim())) {
                web.value?.forEach { value ->
                    value.split(",").forEach { tmp ->
                        set.add(tmp.trim())
                    }
                }
            }
        }
        translation?.forEach { trans ->
            set.add(trans.trim())
        }
        /**
         * The "web. " prefix is added even when the set is empty.
         */
        val webBuffer = StringBuffer("web. ")
        set.forEach { trans ->
            webBuffer.append("$trans；")
        }
        stringBuffer.append(webBuffer.toString())
        return stringBuffer.toString()
    }

    /**
     * Returns just the deduplicated phrase list, with each item followed by "；", including the
     * last; returns an empty string when nothing is collected.
     */
    fun webExplain(): String {
        val set = mutableSetOf<String>()
        web?.forEach { web ->
            if (web.key.trim().endsWith(query.toString().trim())) {
                web.value?.forEach { value ->
                    value.split(",").forEach { tmp ->
                        set.add(tmp.trim())
                    }
                }
            }
        }
        translation?.forEach { trans ->
            set.add(trans.trim())
        }
        val webBuffer = StringBuffer("")
        set.forEach { trans ->
            webBuffer.append("$trans；")
        }
        return webBuffer.toString()
    }
}
