/*
 * The shared interface the shown file kinds implement, giving id, title, description, image and
 * timestamps.
 */
package com.mobile.shannon.pax.entity.file.common

import java.io.Serializable

interface PaxFileMetadata : Serializable {

    fun createTime(): Long

    fun updateTime(): Long

    /**
     * Share members default to not shared, an empty URL and a no-op setter.
     */
    fun isShare(): Boolean = false

    fun shareUrl(): String = ""

    fun id(): String

    fun title(): String

    fun desc(): String

    fun image(): String

    fun setShareStatus(share: Boolean, url: String) {

    }

}
