/*
 * Supplies the SQL and bindings Room uses to write a whole PaxLocalDoc as one row of
 * pax_local_doc_table, with one placeholder per column in a fixed order.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

public final class InsertAdapter extends EntityInsertionAdapter<PaxLocalDoc> {
  public InsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // With OR REPLACE, a row that clashes on a primary key or unique column is deleted and the new
    // row inserted, so inserting a doc that already exists overwrites it instead of failing.
    return "INSERT OR REPLACE INTO `pax_local_doc_table` (`localId`,`id`,`uid`,`parentId`,`name`,`previewString`,`type`,`content`,`usn`,`nameDirty`,`contentDirty`,`editing`,`createTime`,`updateTime`,`metadata`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PaxLocalDoc value) {
    // Placeholder positions are 1-based and follow the column list above; reordering either side
    // without the other writes values into the wrong columns.
    if (value.getLocalId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value.getLocalId());
    }
    // Numeric fields are bound directly with no null check, while text fields bind NULL when
    // absent.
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
  }
}
