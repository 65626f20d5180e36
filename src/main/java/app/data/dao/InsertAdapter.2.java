package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.BookPartContent;

/**
 * Writes one BookPartContent row. With OR REPLACE, a row that clashes on a uniqueness constraint
 * is replaced instead of failing the insert.
 */
public final class InsertAdapter extends EntityInsertionAdapter {
    public InsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `book_part_content_table` (`id`,`content`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final BookPartContent value2 = (BookPartContent) o;
        // Bind indices are 1-based and follow the column order written in the query.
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
    }
}
