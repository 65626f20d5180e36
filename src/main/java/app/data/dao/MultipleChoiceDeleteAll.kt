/*
 * Holds one reusable statement that deletes every row of pax_multiple_choice_table.
 */
package app.data.dao

import androidx.room.RoomDatabase

class MultipleChoiceDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_multiple_choice_table"
}
