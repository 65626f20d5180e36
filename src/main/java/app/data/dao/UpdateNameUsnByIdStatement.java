/*
 * Reusable update that sets name, nameDirty and usn on rows matched by the numeric id; the four
 * slots bind in that order, with id last.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNameUsnByIdStatement extends SharedSQLiteStatement {
  public UpdateNameUsnByIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET name=?, nameDirty=?, usn=? WHERE id=?";
    return _query;
  }
}
