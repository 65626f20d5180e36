// Replacement for the IndicatorSeekBar library's seek parameters: the progress a drag has reached.
package com.warkiz.widget;

public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
