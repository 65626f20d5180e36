/*
 * Wraps one suspending call with no arguments that gets a random chicken soup entry from
 * AppResourceController.service.
 */
package com.mobile.shannon.pax.controllers

class RandomChickenSoupContinuation : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return AppResourceController.service.getRandomChickenSoup()
    }
}
