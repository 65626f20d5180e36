/*
 * Maps numeric document type ids to enum constants through a lookup table built once from all
 * values.
 */
package com.mobile.shannon.pax.entity.doc

/**
 * Doc的类型: 文件夹-文档-图片-Pdf-html-发现-文本-未知
 *
 * @property id 类型编号
 */
enum class PaxDocType(val id: Int) {
    FOLDER(1),
    DELTA(2),
    IMAGE(3),
    PDF(4),
    HTML(5),
    DISCOVER(6),
    TXT(7),
    UNKNOWN(-1001);

    companion object {
        private val map = values().associateBy(PaxDocType::id)
        operator fun contains(id: Int) = map.containsKey(id)
        /**
         * An unlisted id such as 0 gives null here, not UNKNOWN.
         */
        operator fun get(id: Int) = map[id]
    }
}
