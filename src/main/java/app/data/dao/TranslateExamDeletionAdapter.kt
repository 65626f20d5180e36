/*
 * Deletes one translation row by id: the entity's id becomes the only parameter of the DELETE, and
 * the number of removed rows is the result of handle.
 */
package app.data.dao

import androidx.room.RoomDatabase

class TranslateExamDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.TranslateExamEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_translate_exam_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.TranslateExamEntity
    ) {
        // A null id binds SQL NULL, which matches no row, so nothing is deleted.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
