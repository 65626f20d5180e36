/*
 * Maps the Chinese category labels used on the discover page to short English display names; a
 * label that is not listed has no entry, so lookups for it return null.
 */
package com.mobile.shannon.pax.discover

object CategoryTranslations {

    /**
     * Keys must match the labels exactly, including script and spacing, for a lookup to hit.
     */
    val translations = mapOf(
            "热门" to "Hot",
            "问答社区" to "Q&A",
            "想法精选" to "Thoughts",
            "资讯" to "News",
            "习语站" to "Curated",
            "视频" to "Watch",
            "音频" to "Listen",
            "佳句" to "Quotes",
            "世界" to "World",
            "职场" to "Career",
            "科技" to "Technology",
            "经济" to "Economy",
            "人物" to "Celebrity",
            "商业" to "Commerce",
            "管理" to "Management",
            "生活日常" to "Daily life",
            "金融" to "Finance",
            "创业" to "Entrepreneurship",
            "沟通" to "Communication",
            "海外高校" to "Campus",
            "体育" to "Sport",
            "学习" to "Learn",
            "社会" to "Society",
            "英语学习" to "Language",
            "影视" to "Television",
    )
}
