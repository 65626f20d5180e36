/*
 * Supplies the SQL and bindings Room uses to overwrite an existing PaxLocalDoc row, writing all
 * fifteen columns from the object and finding the row by its localId.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<PaxLocalDoc> {
  public UpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // With OR ABORT, a constraint violation aborts this statement and undoes its changes; a doc
    // whose localId has no row updates nothing.
    return "UPDATE OR ABORT `pax_local_doc_table` SET `localId` = ?,`id` = ?,`uid` = ?,`parentId` = ?,`name` = ?,`previewString` = ?,`type` = ?,`content` = ?,`usn` = ?,`nameDirty` = ?,`contentDirty` = ?,`editing` = ?,`createTime` = ?,`updateTime` = ?,`metadata` = ? WHERE `localId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PaxLocalDoc value) {
    // Slots 1 to 15 follow the SET list in order, the same layout InsertAdapter uses.
    if (value.getLocalId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.getLocalId());
    }
    statement.bindLong(2, value.getId());
    if (value.getUid() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, value.getUid());
    }
    statement.bindLong(4, value.getParentId());
    if (value.getName() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, value.getName());
    }
    if (value.getPreviewString() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, value.getPreviewString());
    }
    if (value.getType() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, value.getType());
    }
    if (value.getContent() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, value.getContent());
    }
    statement.bindLong(9, value.getUsn());
    statement.bindLong(10, value.getNameDirty());
    statement.bindLong(11, value.getContentDirty());
    statement.bindLong(12, value.getEditing());
    statement.bindLong(13, value.getCreateTime());
    statement.bindLong(14, value.getUpdateTime());
    if (value.getMetadata() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, value.getMetadata());
    }
    // Slot 16 is the WHERE key and repeats the localId from slot 1, so this adapter can never
    // change a row's localId: a doc with localId "a" sets localId to "a" where localId is "a". A
    // null localId matches no row.
    if (value.getLocalId() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, value.getLocalId());
    }
  }
}
