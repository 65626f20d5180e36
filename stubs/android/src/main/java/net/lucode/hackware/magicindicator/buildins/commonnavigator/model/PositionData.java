// Stand-in for the MagicIndicator library: a small working replacement written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one tab stands in the navigator: its bounds and the bounds of its content, in pixels. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
