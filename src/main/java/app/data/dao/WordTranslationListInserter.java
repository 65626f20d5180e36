/*
 * Inserts a whole list of WordTranslation items through the same insert adapter in one Room
 * transaction, returning Unit for its Callable<Unit> type.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import com.mobile.shannon.pax.entity.dictionary.WordTranslation;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * 单词翻译列表插入器
 */
public final class WordTranslationListInserter implements Callable<Unit> {
    @NonNull
    public final WordTranslationDaoImpl dao;
    @NonNull
    public final List<WordTranslation> items;

    /**
     * 单词翻译列表插入器
     *
     * @param dao   插入数据的对象
     * @param items 需要插入的数据
     */
    public WordTranslationListInserter(@NonNull WordTranslationDaoImpl dao, @NonNull List<WordTranslation> items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Unit call() throws Exception {
        // 获取数据表管理
        RoomDatabase roomDatabase = dao.get__db();
        // 开启事务
        roomDatabase.beginTransaction();
        // All items share one transaction, so a failure on any item skips
        // setTransactionSuccessful, and endTransaction rolls back the items already inserted,
        // leaving none committed.
        try {
            // 在事务中通过数据表的插入器执行插入
            dao.get__insertAdapterOfWordTranslation().insert(items);
            // 标记事务执行成功
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
