/*
 * Writes one Book through the DAO's INSERT OR REPLACE adapter inside a transaction, returning Unit
 * so a Kotlin suspend insert completes with no value.
 */
package app.data.dao;

import com.mobile.shannon.pax.entity.file.common.Book;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsertBookCallable implements Callable<Object> {
  public final Book book;

  public final BookDaoImpl this__db;

  public InsertBookCallable(BookDaoImpl super__db, Book super_book) {
    this.this__db = super__db;
    this.book = super_book;
  }

  @Override
  public final Object call() throws Exception {
    this.this__db.__db.beginTransaction();
    try {
      this.this__db.__insertionAdapterOfBook.insert(book);
      // If insert throws, this line is skipped and endTransaction rolls the write back.
      this.this__db.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.this__db.__db.endTransaction();
    }
  }
}
