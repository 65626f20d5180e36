/*
 * Holds five nullable search settings as public mutable fields, with a copy constructor that
 * copies another state's settings field by field.
 */
package app.parse;

import androidx.annotation.Nullable;

/**
 * 搜索条件状态（来源、归属、排序、关键词、范围）
 */
public final class SearchState {

    // 搜索来源
    @Nullable
    public Query.QuerySource source = null;
    // 搜索归属
    @Nullable
    public BookDatabase2 owner = null;
    // 搜索结果排序类型
    @Nullable
    public Sorting.SortType sort = null;
    // 搜索的关键词
    @Nullable
    public String keyword = null;
    // 搜索的范围
    @Nullable
    public Sorting.SortType range = null;

    public SearchState() {
    }

    /**
     * 查询条件的复制构造方法
     *
     * @param query 另一个查询条件
     */
    public SearchState(@Nullable SearchState query) {
        // A null argument leaves every field null, the same as the no-argument constructor.
        if (query == null) {
            return;
        }
        // Values are assigned directly, so the copy refers to the same objects as the original.
        this.source = query.source;
        this.owner = query.owner;
        this.sort = query.sort;
        this.keyword = query.keyword;
        this.range = query.range;
    }
}
