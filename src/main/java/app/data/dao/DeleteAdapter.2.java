package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.BookPartContent;

/**
 * Deletes by the entity's id alone. Its content plays no part in matching.
 */
public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public DeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `book_part_content_table` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final BookPartContent value2 = (BookPartContent) o;
        // A null id binds NULL, which "=" never matches, so nothing is deleted.
        int _argIndex = 1;
        if (value2.getId() == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, value2.getId());
        }
    }
}
