/*
 * Holds one reusable statement that empties pax_passage_correction_table of all its rows.
 */
package app.data.dao

import androidx.room.RoomDatabase

class PassageCorrectionDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_passage_correction_table"
}
