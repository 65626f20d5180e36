package com.mobile.shannon.pax.appfunc

/** The screens' name for the environment choice that EnvConfig keeps. */
typealias EnvironmentConfig = EnvConfig
