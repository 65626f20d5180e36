/*
 * Finishes a swipe once its animation ends. It moves the top card to the back of the stack, both
 * in its parent view and in the CardStack list, then notifies an optional listener. Finally it
 * rebuilds originalParams from the cards' current params, so the next drag starts from where the
 * cards now sit.
 */
package swipecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;

public final class CardSwipeEndListener extends AnimatorListenerAdapter {
    public final CardStack stack;
    public final Animator.AnimatorListener endListener;

    public CardSwipeEndListener(CardStack stack, Animator.AnimatorListener endListener) {
        this.stack = stack;
        this.endListener = endListener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int i;
        CardStack cardStack = this.stack;

        ViewGroup parent;
        View topCard = cardStack.getTopCard();
        if ((parent = (ViewGroup) topCard.getParent()) != null) {
            // Re-adding the card at child index 0 makes the parent draw it first, behind the
            // others.
            parent.removeView(topCard);
            parent.addView(topCard, 0);
        }
        // Shift every card one slot up; the old top card goes to the bottom.
        int size = cardStack.cards.size();
        // Rotates the list right by one: [A, B, C] with C on top becomes [C, A, B], which puts B
        // on top.
        if (size > 1) {
            --size;
            do {
                i = size - 1;
                cardStack.cards.set(size, cardStack.cards.get(i));
            } while ((size = i) > 0);
        }
        cardStack.cards.set(0, topCard);
        // The listener runs before originalParams is rebuilt.
        Animator.AnimatorListener endListener = this.endListener;
        if (endListener != null) {
            endListener.onAnimationEnd(animation);
        }

        CardStack relayout = this.stack;
        relayout.originalParams = new HashMap<>();
        Iterator<View> iterator = relayout.cards.iterator();

        while (iterator.hasNext()) {
            View card = iterator.next();
            RelativeLayout.LayoutParams cardsLp = (RelativeLayout.LayoutParams) card.getLayoutParams();
            RelativeLayout.LayoutParams it = LayoutParamsUtil.copyParams(cardsLp);

            relayout.originalParams.put(card, it);
        }
    }
}
