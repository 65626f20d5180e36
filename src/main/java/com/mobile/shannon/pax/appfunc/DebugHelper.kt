package com.mobile.shannon.pax.appfunc

/** Whether this is a debuggable build, as EnvConfig tells. */
typealias DebugHelper = EnvConfig
