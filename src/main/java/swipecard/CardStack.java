/*
 * Lays out a list of card views as an overlapping stack and moves them while the top card is
 * dragged. The constructor normalises each card's layout params and snapshots the first card's
 * params as baseParams. layoutCards then derives every card's margins from that base, records them
 * in originalParams and fills four fly-off targets for the top card. onScroll needs that snapshot
 * because it always offsets from originalParams, so layoutCards must run before the first drag.
 * The last list element is the top card.
 */
package swipecard;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CardStack {
    // 层叠滑动卡片类
    public final ArrayList<View> cards;

    /**
     * A value of -1 leaves each card's own background untouched.
     */
    public final int backgroundColor;
    public int spacing;
    /**
     * Four target params for the top card, each 1000 pixels away vertically and horizontally; they
     * stay null until layoutCards runs.
     */
    public final RelativeLayout.LayoutParams[] flyOffParams;
    public RelativeLayout.LayoutParams baseParams;
    /**
     * Holds each card's margins at rest; the whole map is replaced after each swipe ends.
     */
    public HashMap<View, RelativeLayout.LayoutParams> originalParams;

    public boolean rotateEnabled;
    public int gravity;
    public float rotation;

    /**
     * cards must be non-empty, and every card must already hold RelativeLayout.LayoutParams, or
     * the cast and get(0) fail.
     */
    public CardStack(ArrayList<View> cards, int backgroundColor, int spacing) {
        this.flyOffParams = new RelativeLayout.LayoutParams[4];
        this.gravity = Gravity.BOTTOM;
        this.cards = cards;
        this.backgroundColor = backgroundColor;
        this.spacing = spacing;
        this.originalParams = new HashMap<>();

        Iterator<View> it = cards.iterator();
        // 初始化卡片布局
        while (it.hasNext()) {
            View card = it.next();

            {
                // Configure each card's existing layout params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                if (this.backgroundColor != -1) {
                    card.setBackgroundColor(this.backgroundColor);
                }

                card.setLayoutParams(layoutParams);
            }
        }

        // Base params copied from the first card.
        View firstView = cards.get(0);
        RelativeLayout.LayoutParams it1 = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
        // Taken after the loop, so the base carries the top alignment and full width set above.
        this.baseParams = LayoutParamsUtil.copyParams(it1);

    }

    // 跟随事件
    public final void onScroll(MotionEvent e1, MotionEvent e2) {
        View topCard = getTopCard();
        int dx = (int) (e2.getRawX() - e1.getRawX());
        int dy = (int) (e2.getRawY() - e1.getRawY());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topCard.getLayoutParams();
        // This is null if layoutCards has not run for the card, and then the next lines throw.
        RelativeLayout.LayoutParams originalParams = this.originalParams.get(topCard);

        // Shifting both horizontal margins by dx, and both vertical margins by dy, moves the card
        // while keeping its size.
        layoutParams.leftMargin = originalParams.leftMargin + dx;
        layoutParams.rightMargin = originalParams.rightMargin - dx;
        layoutParams.topMargin = originalParams.topMargin + dy;
        layoutParams.bottomMargin = originalParams.bottomMargin - dy;

        if (this.rotateEnabled) {
            // Tilt grows with the horizontal drag: a dx of 200 pixels gives 10 degrees.
            rotation = (float) dx / 20;
            topCard.setRotation(rotation);
        }
        topCard.setLayoutParams(layoutParams);

        Iterator<View> it = this.cards.iterator();

        while (it.hasNext()) {
            View card = it.next();
            int index = cards.indexOf(card);

            // Skips the dragged card and the bottom card at index 0.
            if (card != getTopCard() && index != 0) {
                // 后面卡片的尺寸与位置变更 -------------------------------------------------------------------------------
                RelativeLayout.LayoutParams params = this.originalParams.get(card);
                // Reducing the left and right margins by 5% of the drag widens the card: a
                // 200-pixel drag gives px 10, so the card becomes 20 pixels wider.
                int px = (int) ((double) Math.abs(dx) * 0.05D);
                int g = this.gravity;

                Log.d("pixel", "onScroll: " + px);
                RelativeLayout.LayoutParams newParams = LayoutParamsUtil.copyParams(params);

                newParams.leftMargin = newParams.leftMargin - px;
                newParams.rightMargin = newParams.rightMargin - px;

                if (g == Gravity.TOP) newParams.topMargin = newParams.topMargin + px;
                else newParams.topMargin = newParams.topMargin - px;

                newParams.bottomMargin = newParams.bottomMargin - px;
                card.setLayoutParams(newParams);

                // 随上方卡片移动匹配尺寸距离 ______________________________________________________________________________________________________
                int i = index;
                // The second shift scales with the list index: index 2 and a 200-pixel drag give
                // 20. It builds on newParams, so both adjustments apply, and each call restarts
                // from originalParams, so moves do not pile up.
                px = (int) ((double) Math.abs(dx) * (double)i * 0.05D);
                g = this.gravity;
                RelativeLayout.LayoutParams newParams1 = LayoutParamsUtil.copyParams(newParams);
                newParams1.leftMargin = newParams1.leftMargin + 0;
                newParams1.rightMargin = newParams1.rightMargin + 0;
                if (g == Gravity.BOTTOM) {
                    newParams1.bottomMargin = newParams1.bottomMargin + px;
                    newParams1.topMargin = newParams1.topMargin - px;
                } else {
                    newParams1.bottomMargin = newParams1.bottomMargin - px;
                    newParams1.topMargin = newParams1.topMargin + px;
                }

                card.setLayoutParams(newParams1);
            }
        }

    }

    // 获取最上面的卡片
    public final View getTopCard() {
        // Throws on an empty list.
        return this.cards.get(this.cards.size() - 1);
    }

    // 初始化卡片样式
    public final void layoutCards() {
        ArrayList<View> cards = this.cards;
        int size = cards.size();
        Iterator<View> iterator = cards.iterator();

        while (iterator.hasNext()) {
            View card = iterator.next();
            int index = cards.indexOf(card);

            // The first and second cards both use index 0, so they get the same depth and spacing.
            if (index != 0) {
                index--;
            }
            card.setLayoutParams(LayoutParamsUtil.copyParams(this.baseParams));

            int depth;

            // Cards lower in the stack get a more negative depth: with 4 cards, list index 3 gives
            // -5 and list index 0 gives -15, so horizontal margins grow by 15 and 45.
            depth = -(size - index - 1) * 5;

            int g = this.gravity;

            RelativeLayout.LayoutParams pt = (RelativeLayout.LayoutParams) card.getLayoutParams();
            pt.leftMargin = pt.leftMargin - depth * 3;
            pt.rightMargin = pt.rightMargin - depth * 3;

            if (g == Gravity.TOP) {
                pt.topMargin = pt.topMargin + depth;
            } else {
                pt.topMargin = pt.topMargin - depth;
            }

            pt.bottomMargin = pt.bottomMargin - depth;
            card.setLayoutParams(pt);
            // Spacing grows with the adjusted index; createOffsetParams subtracts it from
            // topMargin and adds it to bottomMargin.
            int spacingOffset = index * this.spacing;
            int verticalOffset = this.gravity == Gravity.TOP ? -spacingOffset : spacingOffset;
            card.setLayoutParams(LayoutParamsUtil.createOffsetParams(verticalOffset, card, 0));

            card.setRotation(0.0F);
            // Get View's params and set card's originalParams.
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) card.getLayoutParams();
            RelativeLayout.LayoutParams param = LayoutParamsUtil.copyParams(cardParams);
            // Snapshot of the resting params that onScroll offsets from.
            this.originalParams.put(card, param);

        }

        View topCard = this.getTopCard();
        // Each target moves topMargin by minus the first argument and leftMargin by the last
        // argument, giving the four diagonal combinations.
        RelativeLayout.LayoutParams topCardParams = LayoutParamsUtil.createOffsetParams(1000, topCard, -1000);
        RelativeLayout.LayoutParams[] flyOff = this.flyOffParams;
        flyOff[0] = topCardParams;
        flyOff[1] = LayoutParamsUtil.createOffsetParams(1000, topCard, 1000);
        flyOff[2] = LayoutParamsUtil.createOffsetParams(-1000, topCard, -1000);
        flyOff[3] = LayoutParamsUtil.createOffsetParams(-1000, topCard, 1000);
    }

}
