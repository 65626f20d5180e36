/*
 * Builds and binds the single-row DELETE on book_table that DeleteBookCallable runs through
 * handle, matching a row by the Book's bookId only; every other field of the entity is ignored.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.file.common.Book;

/**
 * Delete adapter for Book, keyed by bookId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDeleteAdapter extends EntityDeletionOrUpdateAdapter<Book> {
  public BookDeleteAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM `book_table` WHERE `bookId` = ?";
  }

  @Override
  public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Book entity) {
    // A null id binds NULL, which never equals a stored value, so nothing is deleted.
    if (entity.getBookId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getBookId());
    }
  }
}
