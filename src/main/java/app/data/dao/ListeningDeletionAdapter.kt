/*
 * Deletes one listening row by id: the entity's id becomes the only parameter of the DELETE, and
 * the count of removed rows comes back through handle.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ListeningDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.ListeningEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_listening_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.ListeningEntity
    ) {
        // A null id binds SQL NULL, which equals nothing, so no row is removed.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
