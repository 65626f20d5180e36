/*
 * One ancestor entry in a PaxDoc path: its id and nullable name.
 */
package com.mobile.shannon.pax.entity.file.common

data class PaxDocPathNode(val pax_id: Long, val name: String?) : java.io.Serializable
