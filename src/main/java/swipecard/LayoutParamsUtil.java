/*
 * Static helpers for RelativeLayout params: a field-by-field copy, a quadrant test for a swipe,
 * and a copy shifted by given offsets.
 */
package swipecard;

import android.view.View;
import android.widget.RelativeLayout;

public final class LayoutParamsUtil {

    public static RelativeLayout.LayoutParams copyParams(RelativeLayout.LayoutParams params) {
        RelativeLayout.LayoutParams copy = new RelativeLayout.LayoutParams(params.width, params.height);

        copy.leftMargin = params.leftMargin;
        copy.topMargin = params.topMargin;
        copy.rightMargin = params.rightMargin;
        copy.bottomMargin = params.bottomMargin;

        int[] rules = params.getRules();

        // Copies every rule slot by its verb index, so anchors and alignments carry over along
        // with size and margins.
        for(int i = 0; i < rules.length; ++i) {
            copy.addRule(i, rules[i]);
        }

        return copy;
    }

    /**
     * Returns codes in screen coordinates, where y grows downward: 0 up-left, 1 up-right, 2
     * down-left, 3 down-right; no horizontal movement counts as left, and no vertical movement
     * counts as up.
     */
    public static int getSwipeDirection(float originX, float originY, float x, float y) {
        byte swipeDirection;
        if (x > originX) {
            swipeDirection = y <= originY ? (byte) 1 : 3;
        } else {
            swipeDirection = y <= originY ? (byte) 0 : 2;
        }

        return swipeDirection;
    }

    public static RelativeLayout.LayoutParams createOffsetParams(int verticalOffset, View view, int horizontalOffset) {
        int vidx = horizontalOffset;

        RelativeLayout.LayoutParams params;
        RelativeLayout.LayoutParams it = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params = LayoutParamsUtil.copyParams(it);

        // Opposite margins move by the same amount, so the view shifts without changing size; a
        // positive verticalOffset moves it up.
        params.leftMargin = params.leftMargin + horizontalOffset;
        params.rightMargin = params.rightMargin - vidx;

        params.topMargin = params.topMargin - verticalOffset;
        params.bottomMargin = params.bottomMargin + verticalOffset;

        return params;
    }
}
