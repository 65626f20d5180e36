/*
 * Runs the stored Room query and turns every returned row into a TranslateExamEntity, adding them
 * to a list in order. For each row it builds the entity from id, title and the questions list
 * converted from JSON, then fills subject, hint and the JSON examInfo through setters. The
 * database and the ExamConverters come from the ExamDaoImpl. An empty result gives an empty list
 * rather than null, and the cursor and query are closed and released in finally.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.TranslateExamEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 翻译考试列表加载器
 */
public final class TranslateExamListLoader implements Callable<List<TranslateExamEntity>> {
    @NonNull
    public final ExamDaoImpl database;
    @NonNull
    public final RoomSQLiteQuery query;

    /**
     * 翻译考试列表加载器
     *
     * @param database 数据对象
     * @param query    指令
     */
    public TranslateExamListLoader(@NonNull ExamDaoImpl database, @NonNull RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<TranslateExamEntity> call() throws Exception {
        RoomDatabase db = database.database;
        ExamConverters listConverter = database.converter;
        // 查询指令
        RoomSQLiteQuery query = this.query;
        // 通过指令查询数据
        Cursor cursor = DBUtil.query(db, query, false, null);
        // 查询结果
        List<TranslateExamEntity> result;
        try {
            // 构造游标偏移
            int idOffset = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleOffset = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int questionOffset = CursorUtil.getColumnIndexOrThrow(cursor, "questions");
            int subjectOffset = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int hintOffset = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
            int examInfoOffset = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
            // The list is sized to the row count up front: for 3 rows it ends with exactly 3
            // entities, and for 0 rows it is returned empty.
            result = new ArrayList<>(cursor.getCount());
            // 逐行读取数据
            while (cursor.moveToNext()) {
                final String idBase = cursor.isNull(idOffset) ? null : cursor.getString(idOffset);
                final String titleBase = cursor.isNull(titleOffset) ? null : cursor.getString(titleOffset);
                final String questionsString = cursor.isNull(questionOffset) ? null : cursor.getString(questionOffset);
                // Each row gets its own questions list, converted from that row's JSON text.
                final List questionsBase = listConverter.jsonToTranslateExamList(questionsString);
                // 构造对象（注：构造对象需要有基本参数，所以上面需要先获得对象的基本值）
                final TranslateExamEntity item = new TranslateExamEntity(idBase, titleBase, questionsBase);
                // 针对可选的列
                item.setSubject(cursor.isNull(subjectOffset) ? null : cursor.getString(subjectOffset));
                item.setHint(cursor.isNull(hintOffset) ? null : cursor.getString(hintOffset));
                final String examInfoString = cursor.isNull(examInfoOffset) ? null : cursor.getString(examInfoOffset);
                item.setExamInfo(listConverter.jsonToExamInfo(examInfoString));
                // Entities are appended in cursor order, so the list keeps whatever ordering the
                // SQL applies.
                result.add(item);
            }
        } finally {
            cursor.close();
            // Releasing in finally means the query is given back even if a column lookup or
            // converter throws partway through the rows.
            query.release();
        }
        return result;
    }
}
