/*
 * Records the running Application in BaseLayerDelegate when it is created, and requires subclasses
 * to supply the app name.
 */
package com.mobile.shannon.base

import android.app.Application

abstract class BaseApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    BaseLayerDelegate.sApplication = this
  }

  abstract fun getAppName(): String
}
