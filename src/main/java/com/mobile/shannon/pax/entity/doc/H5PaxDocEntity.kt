/*
 * Holds a non-null ordered list of H5Para entries named ops.
 */
package com.mobile.shannon.pax.entity.doc

data class H5PaxDocEntity(
    val ops: List<H5Para>
)
