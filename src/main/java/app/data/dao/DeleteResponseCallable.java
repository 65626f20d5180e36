/*
 * Deletes one ReadResponse inside a database transaction, using the deletion adapter of the DAO it
 * is given, and returns how many rows were removed.
 */
package app.data.dao;

import com.mobile.shannon.pax.entity.read.ReadResponse;

import java.util.concurrent.Callable;

public final class DeleteResponseCallable implements Callable<Integer> {
  public final ReadResponse response;

  public final ReadResponseDaoImpl dao;

  public DeleteResponseCallable(final ReadResponseDaoImpl tthis, ReadResponse response) {
    this.dao = tthis;
    this.response = response;
  }

  @Override
  public Integer call() throws Exception {
    this.dao.__db.beginTransaction();
    try {
      // handle binds the entity and runs the delete, returning the affected row count, so 0 means
      // no row matched.
      final int _result = 0 + this.dao.__deletionAdapterOfReadResponse.handle(response);
      // If handle throws, this line is skipped, and endTransaction then rolls the delete back.
      this.dao.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
