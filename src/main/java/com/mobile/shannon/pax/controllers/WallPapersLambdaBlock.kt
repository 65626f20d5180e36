package com.mobile.shannon.pax.controllers

/**
 * Fetches the share cards' wallpapers, as a request block for safeApiCall. The argument is an
 * unused continuation slot that the caller passes as null.
 */
class WallPapersLambda(@Suppress("UNUSED_PARAMETER") unused: Any?) : suspend () -> List<*> {
    override suspend fun invoke(): List<*> = wallPapers()
}
