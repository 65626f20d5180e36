/*
 * Holds a word-package balance, its validity in days and an optional expiry date, and builds a
 * hint text in Chinese or English. The companion getter reads
 * UserController.availableWordCountResponse on every access rather than any instance of this
 * class, so the hint reflects whatever that field holds at call time. isChinese() picks the
 * language, then one of three texts is chosen: with an expiry date, without one, or with
 * placeholders when no response is cached.
 */
package com.mobile.shannon.pax.entity.algo

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.isChinese

data class AvailableWordCountResponse(
    val available_count: Int,
    val valid_days: Int,
    val expire_date: String?,
) {
    companion object {

        /**
         * Renamed on the JVM because the property below already compiles to a getter named
         * getAIGCWordsHint, and the two signatures would otherwise clash.
         */
        @JvmName("aigcWordsHintText")
        fun getAIGCWordsHint(): String = AIGCWordsHint

        /**
         * Rebuilt on every read; nothing is cached.
         */
        val AIGCWordsHint: String
            get() {

                val content = if (isChinese()) {

                    val availableWordsCountResponse = UserController.availableWordCountResponse

                    if (availableWordsCountResponse != null) {

                        val validDays = availableWordsCountResponse.valid_days

                        val expireDate = availableWordsCountResponse.expire_date

                        // A null or blank expiry drops the expiry-date clause but keeps the day
                        // count, e.g. valid_days 30 yields a 30-day text with no date.
                        if (expireDate.isNullOrBlank()) {

                            "• 可用字数 = 购买的灵感字数包-累计使用字数；\n• 累计使用字数 = 您每次点击灵感按钮，产生的全部字数；\n您的灵感字数包有效期为${validDays}天，请您尽快使用避免失效。"

                        } else {

                            "• 可用字数 = 购买的灵感字数包-累计使用字数；\n• 累计使用字数 = 您每次点击灵感按钮，产生的全部字数；\n您的灵感字数包有效期为${validDays}天，将于${expireDate}到期，请您尽快使用避免失效。"

                        }
                    } else {
                        "• 可用字数 = 购买的灵感字数包-累计使用字数；\n• 累计使用字数 = 您每次点击灵感按钮，产生的全部字数；\n您的灵感字数包有效期为--天，将于--/--/--到期，请您尽快使用避免失效。"
                    }
                } else {

                    // Same three-way choice as the Chinese branch, with English wording.
                    val availableWordsCountResponse = UserController.availableWordCountResponse

                    if (availableWordsCountResponse != null) {

                        val validDays = availableWordsCountResponse.valid_days

                        val expireDate = availableWordsCountResponse.expire_date

                        if (expireDate.isNullOrBlank()) {

                            "• Available package words = Total purchased package words - Used package words.\n• Used package words = All words generated each time you click the \"Inspire\" button.\nYour Inspiration Words Package is valid for ${validDays} days. Please use it soon to avoid expiration."

                        } else {

                            "• Available package words = Total purchased package words - Used package words.\n• Used package words = All words generated each time you click the \"Inspire\" button.\nYour Inspiration Words Package is valid for ${validDays} days and will expire on ${expireDate}. Please use it soon to avoid expiration."

                        }
                    } else {
                        "• Available package words = Total purchased package words - Used package words.\n• Used package words = All words generated each time you click the \"Inspire\" button.\nYour Inspiration Words Package is valid for -- days and will expire on --/--/--. Please use it soon to avoid expiration."
                    }
                }

                return content
            }
    }
}
