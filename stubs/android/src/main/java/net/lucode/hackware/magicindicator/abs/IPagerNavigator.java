// Stand-in for the MagicIndicator library: a small working replacement written from this app's calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it is told of the pager's scrolling and of changed tabs. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    /** Builds the tabs again from the adapter. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
