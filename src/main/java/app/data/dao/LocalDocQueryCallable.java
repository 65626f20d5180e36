/*
 * Turns the first row of a PaxLocalDocDaoImpl query into one PaxLocalDoc, or returns null when
 * there are no rows. Each of the fifteen column indexes is looked up by name before any row is
 * read. If the query leaves out any of those columns, getColumnIndexOrThrow throws and no object
 * is built. The cursor is closed and the pooled query released whether mapping succeeds or fails.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

import java.util.concurrent.Callable;

public final class LocalDocQueryCallable implements Callable<PaxLocalDoc> {
    public final RoomSQLiteQuery val$_statement;

    public final PaxLocalDocDaoImpl dao;

    public LocalDocQueryCallable(final PaxLocalDocDaoImpl dao, final RoomSQLiteQuery val$_statement) {
        this.dao = dao;
        this.val$_statement = val$_statement;
    }

    @Override
    public PaxLocalDoc call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.__db, val$_statement, false, null);
        try {
            // Looking columns up by name makes the column order in the SELECT irrelevant, but all
            // fifteen names must be present.
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreviewString = CursorUtil.getColumnIndexOrThrow(_cursor, "previewString");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUsn = CursorUtil.getColumnIndexOrThrow(_cursor, "usn");
            final int _cursorIndexOfNameDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDirty");
            final int _cursorIndexOfContentDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDirty");
            final int _cursorIndexOfEditing = CursorUtil.getColumnIndexOrThrow(_cursor, "editing");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            final PaxLocalDoc _result;
            // Only the first row is read. Any further rows the query returns are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpLocalId;
                // Text columns are checked for NULL and mapped to null. The numeric columns below
                // are read without a null check.
                if (_cursor.isNull(_cursorIndexOfLocalId)) {
                    _tmpLocalId = null;
                } else {
                    _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                }
                final long _tmpId;
                // id and parentId are read as long with no null branch, so the query is expected
                // to supply numbers for them.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final long _tmpParentId;
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpPreviewString;
                if (_cursor.isNull(_cursorIndexOfPreviewString)) {
                    _tmpPreviewString = null;
                } else {
                    _tmpPreviewString = _cursor.getString(_cursorIndexOfPreviewString);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final long _tmpUsn;
                // usn, createTime and updateTime are read as long, and the three flags below as
                // int, each without a null check.
                _tmpUsn = _cursor.getLong(_cursorIndexOfUsn);
                final int _tmpNameDirty;
                // nameDirty, contentDirty and editing are read with getInt, so values outside the
                // int range would not come through intact.
                _tmpNameDirty = _cursor.getInt(_cursorIndexOfNameDirty);
                final int _tmpContentDirty;
                _tmpContentDirty = _cursor.getInt(_cursorIndexOfContentDirty);
                final int _tmpEditing;
                _tmpEditing = _cursor.getInt(_cursorIndexOfEditing);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final String _tmpMetadata;
                if (_cursor.isNull(_cursorIndexOfMetadata)) {
                    _tmpMetadata = null;
                } else {
                    _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
                }
                // The arguments follow the PaxLocalDoc constructor's parameter order. Swapping two
                // values of the same type, such as name and type or createTime and updateTime,
                // would compile and silently mis-assign fields.
                _result = new PaxLocalDoc(_tmpLocalId,_tmpId,_tmpUid,_tmpParentId,_tmpName,_tmpPreviewString,_tmpType,_tmpContent,_tmpUsn,_tmpNameDirty,_tmpContentDirty,_tmpEditing,_tmpCreateTime,_tmpUpdateTime,_tmpMetadata);
            } else {
                // A null result means no row matched. The caller must handle null rather than an
                // exception.
                _result = null;
            }
            return _result;
        } finally {
            // Releasing the query returns it to Room's pool, so it must not be bound or run again
            // after this call.
            _cursor.close();
            val$_statement.release();
        }
    }
}
