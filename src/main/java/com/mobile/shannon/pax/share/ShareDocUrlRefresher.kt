/*
 * Refetches a doc by paxId and, on success, records the share URL in the metadata, shows it and
 * toasts success; any other result is ignored.
 */
package com.mobile.shannon.pax.share

import android.widget.TextView
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

class ShareDocUrlRefresher(private val paxDoc: PaxDoc, private val data: PaxFileMetadata?, private val mShareUrlTV: TextView) {

    suspend fun refresh() {
        when (val res = PaxDocController.fetchDoc(paxDoc.paxId, null)) {
            is Result.Success -> {
                // A null URL becomes an empty string in the metadata but is set as is on the text
                // view; without metadata the view still updates.
                data?.setShareStatus(true, (res.data as SharePaxDocResponse).url ?: "")
                mShareUrlTV.text = (res.data as SharePaxDocResponse).url
                ToastUtil.show(PaxApplication.instance.getString(R.string.refresh_success), false)
            }
            else -> {}
        }
    }
}
