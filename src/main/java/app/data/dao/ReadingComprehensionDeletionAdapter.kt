/*
 * Deletes one reading-comprehension row by id: the entity's id becomes the DELETE's single
 * parameter, and its questions, content and other fields are ignored for matching.
 */
package app.data.dao

import androidx.room.RoomDatabase

class ReadingComprehensionDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_reading_comprehension_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
    ) {
        // A null id binds SQL NULL, which matches no row, so handle reports 0.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
