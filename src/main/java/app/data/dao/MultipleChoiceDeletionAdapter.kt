/*
 * Deletes one multiple-choice row by id: the entity's id becomes the only parameter of the DELETE,
 * and the other fields play no part in matching.
 */
package app.data.dao

import androidx.room.RoomDatabase

class MultipleChoiceDeletionAdapter(db: RoomDatabase) :
        androidx.room.EntityDeletionOrUpdateAdapter<com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity>(db) {
    override fun createQuery(): String = "DELETE FROM `pax_multiple_choice_table` WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        entity: com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
    ) {
        // A null id binds SQL NULL, which matches no row, so handle reports 0.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
