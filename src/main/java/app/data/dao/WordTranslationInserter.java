/*
 * Inserts one WordTranslation through the insert adapter of WordTranslationDaoImpl inside a Room
 * transaction, and returns Unit so it fits Callable<Unit>.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import com.mobile.shannon.pax.entity.dictionary.WordTranslation;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * 单词翻译插入器
 */
public final class WordTranslationInserter implements Callable<Unit> {
    @NonNull
    public final WordTranslationDaoImpl dao;
    @NonNull
    public final WordTranslation translation;

    /**
     * 单词翻译插入器
     *
     * @param dao         插入数据的对象
     * @param translation 需要插入的数据
     */
    public WordTranslationInserter(@NonNull WordTranslationDaoImpl dao, @NonNull WordTranslation translation) {
        this.dao = dao;
        this.translation = translation;
    }

    @Override
    public Unit call() throws Exception {
        // 获取数据表管理
        RoomDatabase roomDatabase = dao.get__db();
        // 开启事务
        roomDatabase.beginTransaction();
        // The transaction is marked successful only after insert returns; if insert throws,
        // endTransaction in finally runs without that mark and the insert is rolled back.
        try {
            // 在事务中通过数据表的插入器执行插入
            dao.get__insertAdapterOfWordTranslation().insert(translation);
            // 标记事务执行成功
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
