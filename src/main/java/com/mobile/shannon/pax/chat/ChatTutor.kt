package com.mobile.shannon.pax.chat

/**
 * A data class to store chat tutor information.
 *
 * @property flag The flag of the tutor.
 * @property chatId The id of the tutor.
 * @property portrait The portrait of the tutor.
 * @property languageName The language name of the tutor.
 * @property tutorName The name of the tutor.
 * @property tutorDesc The description of the tutor.
 */

data class ChatTutor(
    val flag: Int,
    val chatId: String,
    val portrait: Int,
    val languageName: String,
    val tutorName: String,
    val tutorDesc: String
) {
    // Hash and text take the fields in the order id, flag, languageName, portrait, tutorName, tutorDesc.
    override fun hashCode(): Int {
        // Every field is hashed, so equal tutors always share a hash; the multiply-by-31 steps
        // wrap silently on Int overflow.
        var result = chatId.hashCode()
        result = result * 31 + flag
        result = result * 31 + languageName.hashCode()
        result = result * 31 + portrait
        result = result * 31 + tutorName.hashCode()
        result = result * 31 + tutorDesc.hashCode()
        return result
    }

    /**
     * The chatId value is labelled "id" here.
     */
    override fun toString(): String =
        "ChatTutor(id=$chatId, flag=$flag, languageName=$languageName, portrait=$portrait, tutorName=$tutorName, tutorDesc=$tutorDesc)"
}
