package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult

/**
 * 论文查重结果时间比较器。
 *
 * 用于按照创建时间对查重结果进行排序，最新的记录排在前面。
 */
class ResultTimeComparator: Comparator<PaperCheckResult> {

    /**
     * 比较两个查重结果的创建时间。
     *
     * @param v1 第一个查重结果
     * @param v2 第二个查重结果
     * @return 负数表示 v1 应该排在 v2 前面，正数表示 v2 应该排在 v1 前面，0表示相等。
     */
    override fun compare(v1: PaperCheckResult, v2: PaperCheckResult): Int {
        // The arguments are swapped to get descending order. For times 200 and 100, compare(200,
        // 100) returns compareValues(100, 200), which is negative, so 200 sorts first.
        return compareValues(v2.create_time_unix, v1.create_time_unix)
    }
}
