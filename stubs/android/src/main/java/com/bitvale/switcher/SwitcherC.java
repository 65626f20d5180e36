// Stand-in for the Switcher library: a small working replacement written from this app's calls.
package com.bitvale.switcher;

import android.content.Context;
import android.util.AttributeSet;

public class SwitcherC extends Switcher {

    public SwitcherC(Context context) {
        super(context);
    }

    public SwitcherC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
