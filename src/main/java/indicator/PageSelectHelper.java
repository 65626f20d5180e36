/*
 * Relays page selection and scroll progress from a pager to the title views of a CommonNavigator,
 * keyed by page index. Each of the four handlers looks up the title-container child at the given
 * index and forwards the event only when that child is an IPagerTitleView. It then records the
 * result in selectedFlags or positionProgress. onLeave and onEnter act only under conditions read
 * from the shared touchMode, currentPosition, selectedPosition and scrollState fields, which
 * callers must keep current. onDeselect also scrolls the navigator toward the position entry of
 * the deselected index.
 */
package indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Forwards select, leave, enter and deselect to the navigator child at the same index when it is a
 * IPagerTitleView, and tracks per-index state.
 */
public final class PageSelectHelper {
    /**
     * Maps an index to whether that page was last selected (true) or deselected (false).
     */
    public final SparseBooleanArray selectedFlags;
    /**
     * Maps an index to the last progress written by onLeave (1 minus leave percent) or onEnter
     * (enter percent); onEnter reads it to skip neighbours that already reached exactly 1.
     */
    public final SparseArray<Float> positionProgress;
    /**
     * Cast to CommonNavigator in every handler, so any other implementation throws
     * ClassCastException; when null, events are only recorded and not forwarded.
     */
    public PageSelectHelper.NavigatorRef navigator;
    public int selectedPosition;
    public boolean touchMode;
    /**
     * Passed as the second argument to every title-view callback.
     */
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
            ViewGroup container = ((CommonNavigator)ref).getTitleContainer();
            if (container != null) {
                View child = container.getChildAt(index);
                if (child instanceof IPagerTitleView) {
                    ((IPagerTitleView)child).onSelected(index, prevPosition);
                }
            }
        }

        this.selectedFlags.put(index, true);
    }

    public final void onLeave(int index, float leavePercent, boolean leftToRight, boolean forceInvoke) {
        // Runs when touch mode is on, the index is the current page, the scroll state equals 1, or
        // forceInvoke is set; otherwise the call does nothing, and no progress is stored.
        if (this.touchMode || index == this.currentPosition || this.scrollState == 1 || forceInvoke) {
            PageSelectHelper.NavigatorRef ref = this.navigator;
            if (ref != null) {
                int prevPosition = this.prevPosition;
                ViewGroup container = ((CommonNavigator)ref).getTitleContainer();
                if (container != null) {
                    View child = container.getChildAt(index);
                    if (child instanceof IPagerTitleView) {
                        ((IPagerTitleView)child).onLeave(index, prevPosition, leavePercent, leftToRight);
                    }
                }
            }

            this.positionProgress.put(index, 1.0F - leavePercent);
        }
    }

    public final void onEnter(int index, float enterPercent, boolean leftToRight, boolean forceInvoke) {
        // Besides conditions like onLeave's, a page next to currentPosition is entered when its
        // stored progress is not exactly 1.0; an index with no entry reads as 0 and so qualifies.
        if (this.touchMode || index == this.selectedPosition || this.scrollState == 1 || (index == this.currentPosition - 1 || index == this.currentPosition + 1) && this.positionProgress.get(index, 0.0F) != 1.0F || forceInvoke) {
            PageSelectHelper.NavigatorRef ref = this.navigator;
            if (ref != null) {
                int prevPosition = this.prevPosition;
                ViewGroup container = ((CommonNavigator)ref).getTitleContainer();
                if (container != null) {
                    View child = container.getChildAt(index);
                    if (child instanceof IPagerTitleView) {
                        ((IPagerTitleView)child).onEnter(index, prevPosition, enterPercent, leftToRight);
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
            ViewGroup container = (commonNavigator = (CommonNavigator)ref).getTitleContainer();
            if (container != null) {
                View child = container.getChildAt(index);
                if (child instanceof IPagerTitleView) {
                    ((IPagerTitleView)child).onDeselected(index, prevPosition);
                }

                // Scrolling happens only outside adjust mode and follow-touch mode, only with a
                // scroll view, and only when at least one position entry exists.
                if (!commonNavigator.isAdjustMode() && !commonNavigator.isFollowTouch() && commonNavigator.mScrollView != null) {
                    ArrayList posData = commonNavigator.mPositionDataList;
                    if (posData.size() > 0) {
                        // An index past the end uses the last entry.
                        PositionData pd = (PositionData) posData.get(Math.min(posData.size() - 1, index));
                        if (commonNavigator.isEnablePivotScroll()) {
                            // Places the title centre at the pivot: with a horizontal centre of
                            // 500, a scroll view width of 400 and a pivot of 0.5, the target is
                            // 300.
                            float scrollTo = pd.horizontalCenter() - commonNavigator.mScrollView.getWidth() * commonNavigator.getScrollPivotX();
                            if (commonNavigator.isSmoothScroll()) {
                                commonNavigator.mScrollView.smoothScrollTo((int)scrollTo, 0);
                            } else {
                                commonNavigator.mScrollView.scrollTo((int)scrollTo, 0);
                            }
                        } else if (commonNavigator.mScrollView.getScrollX() > pd.mLeft) {
                            if (commonNavigator.isSmoothScroll()) {
                                commonNavigator.mScrollView.smoothScrollTo(pd.mLeft, 0);
                            } else {
                                commonNavigator.mScrollView.scrollTo(pd.mLeft, 0);
                            }
                        } else if (commonNavigator.mScrollView.getScrollX() + commonNavigator.getWidth() < pd.mRight) {
                            if (commonNavigator.isSmoothScroll()) {
                                commonNavigator.mScrollView.smoothScrollTo(pd.mRight - commonNavigator.getWidth(), 0);
                            } else {
                                commonNavigator.mScrollView.scrollTo(pd.mRight - commonNavigator.getWidth(), 0);
                            }
                        }

                    }
                }
            }
        }

        this.selectedFlags.put(index, false);
    }

    /**
     * A marker interface with no methods.
     */
    public interface NavigatorRef {

    }
}
