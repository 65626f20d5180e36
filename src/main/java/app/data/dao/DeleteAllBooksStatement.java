/*
 * Supplies the fixed SQL for the reusable delete-all statement held by BookDaoImpl, which acquires
 * and releases it around each call.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * SharedSQLiteStatement for deleting all books.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllBooksStatement extends SharedSQLiteStatement {
  public DeleteAllBooksStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM book_table";
  }
}
