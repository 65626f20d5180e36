/*
 * Supplies the fixed SQL that removes every row from pax_local_doc_content_table, as a
 * SharedSQLiteStatement whose compiled form is reused between acquire and release calls.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllLocalDocsStatement extends SharedSQLiteStatement {
  public DeleteAllLocalDocsStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM pax_local_doc_content_table";
  }
}
