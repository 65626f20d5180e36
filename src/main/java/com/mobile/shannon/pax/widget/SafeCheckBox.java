/*
 * Checkbox that can change its checked state without notifying its listener, by remembering the
 * listener it was given and detaching it around the change.
 */
package com.mobile.shannon.pax.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SafeCheckBox extends AppCompatCheckBox
{
    public OnCheckedChangeListener checkedChangeListener;

    public SafeCheckBox(Context context)
    {
        super(context);
    }

    public SafeCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SafeCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public final void setCheckedWithoutListener(boolean checked)
    {
        // Detach, set, reattach: the stored listener is restored afterwards, or null if none was
        // ever set.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
