/*
 * Deletes one passage-correction row by id: the entity's id is bound as the only parameter, and
 * the other fields play no part in matching.
 */
package app.data.dao

import androidx.room.RoomDatabase

class PassageCorrectionDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_passage_correction_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
    ) {
        // A null id binds SQL NULL, which matches no row, so handle reports 0.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
