/*
 * Loads one listening exam: it runs the stored Room query on the database and converter held by
 * the ExamDaoImpl, then maps the first row into a ListeningEntity. id, title, audio and the JSON
 * nodes list are read first because the constructor needs them; subject, hint and the JSON
 * examInfo are set afterwards. With no rows the result stays null. The cursor is closed and the
 * query released in finally on every path.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ListeningEntity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 获取听力考试加载器
 */
public final class ListeningExamLoader implements Callable<ListeningEntity> {
    @NonNull
    public final ExamDaoImpl database;
    @NonNull
    public final RoomSQLiteQuery query;

    /**
     * 获取听力考试加载器
     *
     * @param database 数据对象
     * @param query    指令
     */
    public ListeningExamLoader(@NonNull ExamDaoImpl database, @NonNull RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * result starts as null and is replaced only inside the moveToFirst branch, so the caller gets
     * either null for an empty result or a filled entity.
     */
    @Override
    public ListeningEntity call() throws Exception {
        // 获取数据库
        RoomDatabase db = database.database;
        // 获取列表转换器
        ExamConverters listConverter = database.converter;
        // 获取指令
        RoomSQLiteQuery query = this.query;
        // 查询得到游标
        Cursor cursor = DBUtil.query(db, query, false, null);
        // 转为自定义对象类型
        ListeningEntity result = null;
        try {
            // 基于指令得到每列数据在游标中的偏移
            int idOffset = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleOffset = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int audioOffset = CursorUtil.getColumnIndexOrThrow(cursor, "audio");
            int nodesOffset = CursorUtil.getColumnIndexOrThrow(cursor, "nodes");
            int subjectOffset = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int hintOffset = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
            int examInfoOffset = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
            // 尝试获取结果数据
            if (cursor.moveToFirst()) {
                String idBase = cursor.isNull(idOffset) ? null : cursor.getString(idOffset);
                String titleBase = cursor.isNull(titleOffset) ? null : cursor.getString(titleOffset);
                String audioBase = cursor.isNull(audioOffset) ? null : cursor.getString(audioOffset);
                String nodesString = cursor.isNull(nodesOffset) ? null : cursor.getString(nodesOffset);
                // nodes is stored as JSON text, and jsonToListeningNodeList turns it into the raw
                // List the constructor takes; a NULL column reaches the converter as null.
                List nodesBase = listConverter.jsonToListeningNodeList(nodesString);
                // 根据得到的数据初始化结果对象
                result = new ListeningEntity(idBase, titleBase, audioBase, nodesBase);
                // 填充数据
                result.setSubject(cursor.isNull(subjectOffset) ? null : cursor.getString(subjectOffset));
                result.setHint(cursor.isNull(hintOffset) ? null : cursor.getString(hintOffset));
                String examInfoString = cursor.isNull(examInfoOffset) ? null : cursor.getString(examInfoOffset);
                result.setExamInfo(listConverter.jsonToExamInfo(examInfoString));
            }
        } finally {
            cursor.close();
            // The query is released after the cursor is closed, even when a lookup or converter
            // throws, so this loader's query cannot be run a second time.
            query.release();
        }
        return result;
    }
}
