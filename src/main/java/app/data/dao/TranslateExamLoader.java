/*
 * Fetches a single translation exam. The stored Room query runs against the database from
 * ExamDaoImpl, and only the first row is mapped into a TranslateExamEntity, using the same column
 * names and ExamConverters calls as TranslateExamListLoader. The constructor takes id, title and
 * the questions list converted from JSON; subject, hint and examInfo are set afterwards. The
 * result is null when no row comes back.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.TranslateExamEntity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 翻译考试加载器
 */
public final class TranslateExamLoader implements Callable<TranslateExamEntity> {
    @NonNull
    public final ExamDaoImpl database;
    @NonNull
    public final RoomSQLiteQuery query;

    /**
     * 翻译考试加载器
     *
     * @param database 数据对象
     * @param query    指令，从数据库查询数据的配置
     */
    public TranslateExamLoader(@NonNull ExamDaoImpl database, @NonNull RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public TranslateExamEntity call() throws Exception {
        // 数据库
        RoomDatabase db = database.database;
        // 数据处理器
        ExamConverters listConverter = database.converter;
        // 查询指令
        RoomSQLiteQuery query = this.query;
        // 查询得到游标，然后基于游标构造需要返回的对象（TranslateExamEntity）
        Cursor cursor = DBUtil.query(db, query, false, null);
        // result stays null unless moveToFirst finds a row, which is how callers learn that no
        // exam matched.
        TranslateExamEntity result = null;
        try {
            // 构造游标偏移
            int idOffset = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleOffset = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int questionOffset = CursorUtil.getColumnIndexOrThrow(cursor, "questions");
            int subjectOffset = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int hintOffset = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
            int examInfoOffset = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
            // Any rows after the first are ignored; if the query matches two exams, only the first
            // in cursor order is returned.
            if (cursor.moveToFirst()) {
                final String idBase = cursor.isNull(idOffset) ? null : cursor.getString(idOffset);
                final String titleBase = cursor.isNull(titleOffset) ? null : cursor.getString(titleOffset);
                final String questionsString = cursor.isNull(questionOffset) ? null : cursor.getString(questionOffset);
                final List questionsBase = listConverter.jsonToTranslateExamList(questionsString);
                // 赋值
                result = new TranslateExamEntity(idBase, titleBase, questionsBase);
                result.setSubject(cursor.isNull(subjectOffset) ? null : cursor.getString(subjectOffset));
                result.setHint(cursor.isNull(hintOffset) ? null : cursor.getString(hintOffset));
                final String examInfoString = cursor.isNull(examInfoOffset) ? null : cursor.getString(examInfoOffset);
                result.setExamInfo(listConverter.jsonToExamInfo(examInfoString));
            }
        } finally {
            cursor.close();
            // The query is released even when a column lookup or a converter throws, because this
            // runs in finally after the cursor is closed.
            query.release();
        }
        return result;
    }
}
