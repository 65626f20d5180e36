// Stand-in for the Skeleton library: a small working replacement written from this app's calls.
package com.ethanhua.skeleton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** Puts placeholder rows in a list until its real adapter is set. */
public final class Skeleton {

    private Skeleton() {
    }

    public static Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static final class Builder {
        private final RecyclerView recyclerView;
        private final SkeletonAdapter adapter = new SkeletonAdapter();
        private boolean frozen;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder color(int colorRes) {
            adapter.setShimmerColor(ContextCompat.getColor(recyclerView.getContext(), colorRes));
            return this;
        }

        public Builder load(int layoutRes) {
            adapter.setLayoutReference(layoutRes);
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            adapter.setShimmer(shimmer);
            return this;
        }

        public Builder angle(int angle) {
            adapter.setShimmerAngle(angle);
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            adapter.setShimmerDuration(duration);
            return this;
        }

        public Builder count(int count) {
            adapter.setItemCount(count);
            return this;
        }

        /** Setting the list's real adapter later takes the placeholder away and unfreezes the list. */
        public void show() {
            recyclerView.setAdapter(adapter);
            if (frozen && !recyclerView.isComputingLayout()) {
                recyclerView.suppressLayout(true);
            }
        }
    }
}
