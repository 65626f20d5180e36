package app.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The colour that the context's theme gives the attribute, such as R.attr.mainTextColor. An
 * attribute that points at a colour resource is read through that resource.
 */
@ColorInt
fun Context.getAttrColor(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return if (typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data
}

@ColorInt
@JvmName("attrColorOf")
fun getAttrColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)
