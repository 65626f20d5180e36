/*
 * Empty FileProvider subclass whose behavior all comes from androidx FileProvider.
 */
package com.mobile.pitaya.appwriter

import androidx.core.content.FileProvider

class PaxFileProvider : FileProvider()
