/*
 * Wraps a file's metadata with its cloud id, parent and path, and round-trips the whole object
 * through the shared Gson instance.
 */
package com.mobile.shannon.pax.entity.file.common

import app.api.PaxApiClient

import java.io.Serializable

/**
 * By default paxId is the negated current time in ms, so a time of 1000 gives -1000.
 */
open class PaxDoc(var type: String? = null,
                  var paxId: Long = -System.currentTimeMillis(), // 云空间Pax，UID
                  var parent: Long = -1L, // 父目录
                  var metadata: PaxFileMetadata? = null,
                  val path: List<PaxDocPathNode>? = null) : Serializable {

    companion object {

        /**
         * Any parse exception yields null instead of propagating.
         */
        fun fromJson(json: String): PaxDoc? {
            return try {
                PaxApiClient.gson.fromJson(json, PaxDoc::class.java)
            } catch (e: Exception) {
                null
            }

        }
    }

    fun toJson(): String {
        return PaxApiClient.gson.toJson(this)
    }
}
