package app.util

import androidx.annotation.StringRes
import com.mobile.shannon.base.BaseLayerDelegate

/**
 * The string in the app's current language. The holder, whatever asks for it (a view, an adapter,
 * a coroutine scope), plays no part.
 */
@JvmName("stringOf")
fun getString(@StringRes resId: Int, holder: Any?): String = BaseLayerDelegate.sApplication.getString(resId)

fun @receiver:StringRes Int.getString(holder: Any?): String = getString(this, holder)
