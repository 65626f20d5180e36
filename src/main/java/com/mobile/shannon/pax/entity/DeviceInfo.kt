/*
 * Collects device and app fields. Construction sets locale from the app language, copies
 * PaxApplication.launchId, and sets every nullable string field to an empty string.
 */
package com.mobile.shannon.pax.entity

import com.mobile.shannon.pax.PaxApplication

class DeviceInfo {
    var platform: String = "Android"
    var locale: String
    var apiVersion: String?
    var deviceModel: String?
    var deviceType: String?
    var brand: String?
    var language: String?
    var packageName: String?
    var apkVersionName: String?
    var apkVersionCode: Int? = -1
    var environment: String?
    var channelName: String?
    var androidID : String?
    var oaid: String?
    var launchId: Long

    /**
     * PaxApplication.instance must already be set before any DeviceInfo is constructed.
     */
    init {
        locale = com.mobile.shannon.pax.PaxApplication.instance.appLanguage
        apiVersion = ""
        deviceModel = ""
        deviceType = ""
        language = ""
        brand = ""
        packageName = ""
        apkVersionName = ""
        environment = ""
        channelName = ""
        androidID = ""
        oaid = ""
        // A snapshot: later changes to PaxApplication.launchId don't reach this object.
        launchId = PaxApplication.launchId
    }
}
