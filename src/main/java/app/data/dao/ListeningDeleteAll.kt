/*
 * Holds one reusable statement that deletes every row of pax_listening_table.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ListeningDeleteAll(db: RoomDatabase) : androidx.room.SharedSQLiteStatement(db) {
    override fun createQuery(): String = "DELETE FROM pax_listening_table"
}
