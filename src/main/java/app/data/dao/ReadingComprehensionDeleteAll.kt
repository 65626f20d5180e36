/*
 * Holds one reusable statement that empties pax_reading_comprehension_table of all its rows.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ReadingComprehensionDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_reading_comprehension_table"
}
