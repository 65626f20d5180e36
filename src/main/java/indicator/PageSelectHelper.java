package indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import k4.d_2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Forwards select, leave, enter and deselect to the navigator child at the same index when it is a
 * d_2, and tracks per-index state.
 */
public final class PageSelectHelper {
    public final SparseBooleanArray selectedFlags;
    public final SparseArray<Float> positionProgress;
    public PageSelectHelper.NavigatorRef navigator;
    public int selectedPosition;
    public boolean touchMode;
    public int prevPosition;
    public int currentPosition;
    public int scrollState;
    public float positionOffset;

    public PageSelectHelper() {
        this.selectedFlags = new SparseBooleanArray();
        this.positionProgress = new SparseArray<>();
    }

    public final void onSelect(int index) {
        PageSelectHelper.NavigatorRef ref = this.navigator;
        if (ref != null) {
            int prevPosition = this.prevPosition;
            // navigator must be a CommonNavigator or this cast throws.
            ViewGroup container = ((CommonNavigator)ref).b;
            if (container != null) {
                View child = container.getChildAt(index);
                if (child instanceof d_2) {
                    ((d_2)child).a(index, prevPosition);
                }
            }
        }

        // Recorded even when no navigator is attached.
        this.selectedFlags.put(index, true);
    }

    public final void onLeave(int index, float leavePercent, boolean leftToRight, boolean forceInvoke) {
        // Outside touch mode, leaving is reported only for the current page, scroll state 1, or
        // forceInvoke.
        if (this.touchMode || index == this.currentPosition || this.scrollState == 1 || forceInvoke) {
            PageSelectHelper.NavigatorRef ref = this.navigator;
            if (ref != null) {
                int prevPosition = this.prevPosition;
                ViewGroup container = ((CommonNavigator)ref).b;
                if (container != null) {
                    View child = container.getChildAt(index);
                    if (child instanceof d_2) {
                        ((d_2)child).b(index, prevPosition, leavePercent, leftToRight);
                    }
                }
            }

            // Stored as how much of the page is still shown, e.g. 0.3 left gives 0.7.
            this.positionProgress.put(index, 1.0F - leavePercent);
        }
    }

    public final void onEnter(int index, float enterPercent, boolean leftToRight, boolean forceInvoke) {
        // A neighbour of the current page is skipped once its progress reached 1.0, so a fully
        // entered page is not notified again.
        if (this.touchMode || index == this.selectedPosition || this.scrollState == 1 || (index == this.currentPosition - 1 || index == this.currentPosition + 1) && this.positionProgress.get(index, 0.0F) != 1.0F || forceInvoke) {
            PageSelectHelper.NavigatorRef ref = this.navigator;
            if (ref != null) {
                int prevPosition = this.prevPosition;
                ViewGroup container = ((CommonNavigator)ref).b;
                if (container != null) {
                    View child = container.getChildAt(index);
                    if (child instanceof d_2) {
                        ((d_2)child).d(index, prevPosition, enterPercent, leftToRight);
                    }
                }
            }

            this.positionProgress.put(index, enterPercent);
        }
    }

    public final void onDeselect(int index) {
        PageSelectHelper.NavigatorRef ref = this.navigator;
        CommonNavigator commonNavigator;
        if (ref != null) {
            int prevPosition = this.prevPosition;
            ViewGroup container = (commonNavigator = (CommonNavigator)ref).b;
            if (container != null) {
                View child = container.getChildAt(index);
                if (child instanceof d_2) {
                    ((d_2)child).c(index, prevPosition);
                }

                if (!commonNavigator.g && !commonNavigator.k && commonNavigator.a_4 != null) {
                    ArrayList posData = commonNavigator.p;
                    // Empty position data skips scrolling.
                    if (posData.size() > 0) {
                        // Clamped so an index past the end uses the last entry.
                        l4.a pd = (l4.a) posData.get(Math.min(posData.size() - 1, index));
                        if (commonNavigator.h) {
                            float scrollTo = androidx.activity.result.a.b(pd.c, pd.a, 2, pd.a) - commonNavigator.a_4.getWidth() * commonNavigator.i;
                            if (commonNavigator.j) {
                                commonNavigator.a_4.smoothScrollTo((int)scrollTo, 0);
                            } else {
                                commonNavigator.a_4.scrollTo((int)scrollTo, 0);
                            }
                        } else if (commonNavigator.a_4.getScrollX() > pd.a) {
                            if (commonNavigator.j) {
                                commonNavigator.a_4.smoothScrollTo(pd.a, 0);
                            } else {
                                commonNavigator.a_4.scrollTo(pd.a, 0);
                            }
                        } else if (commonNavigator.a_4.getScrollX() + commonNavigator.getWidth() < pd.c) {
                            if (commonNavigator.j) {
                                commonNavigator.a_4.smoothScrollTo(pd.c - commonNavigator.getWidth(), 0);
                            } else {
                                commonNavigator.a_4.scrollTo(pd.c - commonNavigator.getWidth(), 0);
                            }
                        }

                    }
                }
            }
        }

        this.selectedFlags.put(index, false);
    }

    public interface NavigatorRef {

    }
}
