/*
 * Room entity for a listening exam, stored in pax_listening_table, with its node list persisted
 * through ExamConverters. It answers the ExamEntity hooks from its own fields: name is the title
 * and desc joins the node texts.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ExamConverters

@Entity(tableName = "pax_listening_table")
@TypeConverters(ExamConverters::class)
data class ListeningEntity(
    @PrimaryKey
    val id: String,
    val title: String? = null,
    val audio: String? = null,
    var nodes: MutableList<ListeningNode>? = null
) : ExamEntity() {
    override fun exam_id(): String = id

    override fun exam_info(): ExamInfo? = examInfo

    override fun name(): String? = title

    override fun desc(): String? {
        val buffer = StringBuffer("")
        // Each node's content is followed by one space; trim drops the trailing one, and a null or
        // empty list gives an empty string.
        nodes?.forEach {
            buffer.append("${it.content} ")
        }
        return buffer.toString().trim()
    }
}
