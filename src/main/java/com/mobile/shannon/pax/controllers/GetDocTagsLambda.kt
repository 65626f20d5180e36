/*
 * Suspend callable that fetches the document tags from the doc service.
 */
package com.mobile.shannon.pax.controllers

/**
 * PaxDocController.getDocTags
 */
class GetDocTagsLambda {
    suspend operator fun invoke() = (PaxDocController.docService.getTags())
}
