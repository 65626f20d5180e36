package com.mobile.shannon.base.activity

/**
 * Empty event type that the base screens' default onEvent subscribers receive.
 */
class BusEvent()
