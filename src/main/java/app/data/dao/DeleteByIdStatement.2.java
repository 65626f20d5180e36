package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Reusable compiled delete of one row by id. Each acquire must be paired with a release.
 */
public final class DeleteByIdStatement extends SharedSQLiteStatement {
    public DeleteByIdStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM book_part_content_table WHERE id == ?";
    }
}
