/*
 * No payload travels with it; the class alone carries the signal.
 */
package com.mobile.shannon.pax.entity.event

class MyRecentUpdateEvent
