// Stand-in for the Skeleton library: a small working replacement written from this app's calls.
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Shows a number of placeholder rows from one layout, with a light band sweeping over them. */
public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemCount;
    private int layoutReference;
    private int shimmerColor;
    private boolean shimmer;
    private int shimmerDuration;
    private int shimmerAngle;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLayoutReference(int layoutReference) {
        this.layoutReference = layoutReference;
    }

    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
    }

    public void setShimmer(boolean shimmer) {
        this.shimmer = shimmer;
    }

    public void setShimmerDuration(int shimmerDuration) {
        this.shimmerDuration = shimmerDuration;
    }

    public void setShimmerAngle(int shimmerAngle) {
        this.shimmerAngle = shimmerAngle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false);
        if (shimmer) {
            ShimmerLayout layout = new ShimmerLayout(parent.getContext());
            layout.setLayoutParams(item.getLayoutParams());
            layout.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item = layout;
        }
        return new RecyclerView.ViewHolder(item) { };
    }

    /**
     * Binding does nothing here, so each row keeps the settings it was built with: the duration is
     * read when its layout is created, and the colour and angle are read at each draw. The
     * library's adapter applies these settings to each shimmering row as it binds it, and starts
     * the shimmer there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /** Draws its content, then a band of shimmerColor that only shows where the content painted. */
    private class ShimmerLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        ShimmerLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            animator.setDuration(shimmerDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> invalidate());
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            animator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            animator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) {
                return;
            }
            int layer = canvas.saveLayer(0, 0, w, h, null);
            super.dispatchDraw(canvas);
            float band = w / 3f;
            float x = -band + (w + 2 * band) * animator.getAnimatedFraction();
            paint.setShader(new LinearGradient(x - band / 2, 0, x + band / 2, 0,
                    new int[]{Color.TRANSPARENT, shimmerColor, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
            canvas.rotate(shimmerAngle, w / 2f, h / 2f);
            canvas.drawRect(-w, -h, 2 * w, 2 * h, paint);
            canvas.restoreToCount(layer);
        }
    }
}
