/*
 * Holds one reusable statement that deletes every row of pax_translate_exam_table.
 */
package app.data.dao

import androidx.room.RoomDatabase

class TranslateExamDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_translate_exam_table"
}
