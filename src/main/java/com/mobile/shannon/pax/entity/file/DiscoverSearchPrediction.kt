/*
 * Wraps a nullable list of search predictions, each holding a nullable string.
 */
package com.mobile.shannon.pax.entity.file

data class DiscoverSearchPrediction(val predictions: List<Prediction>?) {
    data class Prediction(val prediction: String?)
}
