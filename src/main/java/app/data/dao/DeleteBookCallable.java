/*
 * Deletes one Book by its bookId inside a transaction through the DAO's delete adapter and returns
 * the number of rows removed, so 0 means no matching row existed.
 */
package app.data.dao;

import com.mobile.shannon.pax.entity.file.common.Book;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteBookCallable implements Callable<Integer> {
  public final Book book;

  public final BookDaoImpl this__db;

  public DeleteBookCallable(BookDaoImpl super__db, Book super_book) {
    this.this__db = super__db;
    this.book = super_book;
  }

  @Override
  public final Integer call() throws Exception {
    int _total = 0;
    this.this__db.__db.beginTransaction();
    try {
      _total +=this.this__db.__deletionAdapterOfBook.handle(book);
      // The transaction is marked successful only after handle returns; if handle throws,
      // endTransaction rolls the delete back.
      this.this__db.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.this__db.__db.endTransaction();
    }
  }
}
