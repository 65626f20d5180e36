/*
 * Writes one PaxLocalDocContent through LocalDocDaoImpl's INSERT OR REPLACE adapter inside a
 * transaction, so an existing row with the same key is overwritten; it returns Unit for the
 * suspend caller.
 */
package app.data.dao;

import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsertLocalDocCallable implements Callable<Object> {
  public final PaxLocalDocContent doc;

  public final LocalDocDaoImpl this__db;

  public InsertLocalDocCallable(LocalDocDaoImpl super__db, PaxLocalDocContent super_doc) {
    this.this__db = super__db;
    this.doc = super_doc;
  }

  @Override
  public final Object call() throws Exception {
    // beginTransaction must pair with the endTransaction in finally; the write is committed only
    // if setTransactionSuccessful is reached.
    this.this__db.__db.beginTransaction();
    try {
      this.this__db.__insertionAdapterOfPaxLocalDocContent.insert(doc);
      this.this__db.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.this__db.__db.endTransaction();
    }
  }
}
