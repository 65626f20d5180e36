package com.mobile.shannon.pax.discover.search

import com.mobile.shannon.pax.entity.file.DiscoverSearchResult
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.read.openReadFile

/**
 * Opens a shared pdf or txt search result in the reader: the pdf from its file url, the txt as a
 * book by its id.
 */
fun sharedFileOpenCoroutine(fragment: DiscoverSearchFragment, data: DiscoverSearchResult) {
    val readFile = if (data.fileType == "pdf") {
        PdfFile(id = data.id ?: "-1", name = data.title ?: "", file = data.fileUrl, search_result = emptyList())
    } else {
        TxtFile(data.id ?: "", titleEn = data.titleEn, titleZh = data.titleZh, authorEn = data.authorEn, authorZh = data.authorZh)
    }
    openReadFile(fragment.requireActivity(), readFile)
}
