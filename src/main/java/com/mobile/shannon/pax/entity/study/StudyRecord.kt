package com.mobile.shannon.pax.entity.study

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R

data class StudyRecord(
    val baseType: String?,

    val type: String? = null,

    var name: String? = null,

    val desc: String? = null,

    val tag: String? = null,

    val wordTableId: Int = -1,

    val wordCount: Int = -1
) {
    /**
     * Writes the localized title back into name, so later reads see it too; a null name yields an
     * empty string.
     */
    fun showName(): String {
        // A word table id of 0 is shown under the localized word book title
        if (wordTableId == 0) name = PaxApplication.getInstance().getString(R.string.word_book)
        return this.name ?: ""
    }
}
