/*
 * Carries an optional word and sentence between Android components as a Parcelable; writing and
 * reading both go word first, then sentence.
 */
package com.mobile.shannon.pax.entity.dictionary

import android.os.Parcel
import android.os.Parcelable

data class WordWithSentenceInfo(val word: String?, val sentence: String?) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel wrote them; changing either order alone would
     * swap word and sentence.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeString(sentence)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordWithSentenceInfo> {
        override fun createFromParcel(parcel: Parcel): WordWithSentenceInfo {
            return WordWithSentenceInfo(parcel)
        }

        override fun newArray(size: Int): Array<WordWithSentenceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
