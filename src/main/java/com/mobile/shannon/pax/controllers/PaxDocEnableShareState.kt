/*
 * Fetches a document through PaxDocController with arguments zero and null.
 */
package com.mobile.shannon.pax.controllers

suspend fun enableShare() = PaxDocController.fetchDoc(0, null)
