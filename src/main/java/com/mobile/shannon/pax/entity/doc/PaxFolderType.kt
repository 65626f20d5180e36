package com.mobile.shannon.pax.entity.doc

/**
 * 特殊文件夹的类型定义
 *
 * @property id 特殊文件夹的ID标识
 */
enum class PaxFolderType(val id: Long) {

    /**
     * 工作区, 默认保存的位置
     */
    WORK(-1L),

    /**
     * 收藏夹
     */
    COLLECTION(-2L),

    /**
     * 废料箱
     */
    TRASHBOX(-3L),

    /**
     * 空文件夹, 即 “无” 文件夹
     */
    VOID(-4L),

    /**
     * 已保存 (下载) 的文件
     */
    DOWNLOAD(-5L),
}
