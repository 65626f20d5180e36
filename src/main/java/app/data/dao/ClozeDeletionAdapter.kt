/*
 * Deletes one cloze row by id: the entity's id is bound as the only parameter of the DELETE, and
 * nothing else in the entity is used.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ClozeDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.ClozeEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_cloze_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.ClozeEntity
    ) {
        // A null id binds SQL NULL, and id = NULL is never true, so nothing is deleted.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
