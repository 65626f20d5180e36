/*
 * Room row keyed by localId that stores a document's text and a list of timestamped history
 * snapshots, with the list stored through ObjectListConverter. addAndReturnHistory leaves this
 * object unchanged and returns a new list with the snapshot added, for the caller to store.
 */
package com.mobile.shannon.pax.entity.doc

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ObjectListConverter

@Entity(tableName = "pax_local_doc_content_table")
@TypeConverters(ObjectListConverter::class)
data class PaxLocalDocContent(
        @PrimaryKey
        val localId: String,
        val content: String?,
        val histories: List<PaxLocalDocContentHistory>?
) {
    fun addAndReturnHistory(newHistory: String?): ArrayList<PaxLocalDocContentHistory> {
        // Null or blank input gives an empty list, not the existing histories.
        if (newHistory.isNullOrBlank()) {
            return arrayListOf()
        }

        val finalList = arrayListOf<PaxLocalDocContentHistory>()
        if (histories != null) {
            finalList.addAll(histories)
        }
        // The same text already present returns the copy unchanged, keeping the old timestamp.
        if (finalList.any { it.history == newHistory }) {
            return finalList
        }
        finalList.add(PaxLocalDocContentHistory(System.currentTimeMillis(), newHistory))
        if (finalList.size > 1) {
            // Newest first, so the snapshot just added sits at index 0.
            finalList.sortByDescending { it.timestamp }
        }
        if (finalList.size > 50) {
            for (i in 50 until finalList.size) {
                finalList.removeAt(i)
            }
        }
        return finalList
    }
}
