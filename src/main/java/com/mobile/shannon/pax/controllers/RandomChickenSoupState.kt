/*
 * Fetches share card data from AppResourceController, passing a null argument.
 */
package com.mobile.shannon.pax.controllers

suspend fun getRandomChickenSoup() = AppResourceController.fetchShareCardData(null)
