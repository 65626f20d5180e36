/*
 * Suspends while DiscoverController's service loads the sample tags, and returns its result
 * unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun SampleTagsSuspend() = DiscoverController.service.getSampleTags()
