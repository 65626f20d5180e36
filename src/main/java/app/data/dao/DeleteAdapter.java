/*
 * Supplies the SQL and bindings Room uses to delete a PaxLocalDoc row, matching it only by its
 * localId.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<PaxLocalDoc> {
  public DeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `pax_local_doc_table` WHERE `localId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PaxLocalDoc value) {
    // A null localId binds NULL, and `localId` = NULL is never true in SQL, so no row is deleted.
    if (value.getLocalId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.getLocalId());
    }
  }
}
