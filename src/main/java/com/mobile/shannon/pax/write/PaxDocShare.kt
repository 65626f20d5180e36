package com.mobile.shannon.pax.write

import android.app.Activity
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.common.Utils

/** Offers the document's share link, under its name, to the apps that can share text. */
fun PaxDoc.share(activity: Activity, open: Boolean) {
    val delta = metadata as? DeltaFile
    Utils.showShareDialog(activity, delta?.shareUrl.orEmpty(), delta?.name.orEmpty(), "Read Faster, Write Smarter", "doc_share", paxId.toString())
}
