package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.BookPartContent;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public UpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // id is bound twice, once as the new value and once in WHERE. OR ABORT stops the statement
        // on a constraint clash.
        return "UPDATE OR ABORT `book_part_content_table` SET `id` = ?,`content` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final BookPartContent value2 = (BookPartContent) o;
        int _argIndex = 1;
        if (value2.getId() == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, value2.getId());
        }
        _argIndex = 2;
        if (value2.getContent() == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, value2.getContent());
        }
        // The third placeholder is the WHERE id, so the row is found by the entity's own id. A
        // null id matches nothing.
        _argIndex = 3;
        if (value2.getId() == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, value2.getId());
        }
    }
}
