/*
 * Carries the non-null list of DiscoverItem nodes for one response.
 */
package com.mobile.shannon.pax.entity.file.infoflow

data class DiscoverInformationFlowResponse(val nodes: List<DiscoverItem>)
