/*
 * Holds one reusable statement that deletes every row of pax_cloze_table.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ClozeDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_cloze_table"
}
