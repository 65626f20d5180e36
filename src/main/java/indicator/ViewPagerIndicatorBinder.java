/*
 * Connects a ViewPager to a MagicIndicator by registering one page-change listener that relays
 * each of the three pager events to the indicator's navigator unchanged.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public final class ViewPagerIndicatorBinder {

    /**
     * Forwards the three ViewPager callbacks to indicator.getNavigator(), which is read on every event, so a
     * listener set later is still reached and a null one is skipped.
     */
    public static void bind(MagicIndicator indicator, ViewPager viewpager) {
        // A new listener is added on each call and none is removed here, so binding the same pair
        // twice delivers each event twice.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                IPagerNavigator listener = indicator.getNavigator();
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IPagerNavigator listener = indicator.getNavigator();
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                IPagerNavigator listener = indicator.getNavigator();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }
}
