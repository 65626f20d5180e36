// Stand-in for the MagicIndicator library: a small working replacement written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title. While the pager moves from one page to the next, the title of the page being left
 * gets onLeave and the title of the page coming in gets onEnter, each with how far that has gone.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
