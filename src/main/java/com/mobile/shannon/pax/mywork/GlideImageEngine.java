/*
 * Loads images into ImageViews through Glide for the picture library's ImageEngine interface, and
 * SingletonHolder keeps a shared instance. Every method first asks
 * ActivityCompatHelper.assertValidRequest whether the context can take a request. If it cannot,
 * the method returns without loading anything. Otherwise it builds a Glide request for that
 * context and sends the result into the view. Plain loads use the source size or the caller's
 * limits, while album covers and grid cells use fixed square sizes and a placeholder. Requests
 * paused for a context stay paused until resumeRequests is called for that context.
 */
package com.mobile.shannon.pax.mywork;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.mobile.shannon.pax.R;

/**
 * 图片加载类
 */
public final class GlideImageEngine implements ImageEngine
{
    /**
     * The instance is created when SingletonHolder is first initialized, which the JVM does once,
     * on first access, with thread-safe class initialization.
     */
    public static final class SingletonHolder
    {
        public static final GlideImageEngine instance = new GlideImageEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView)
    {

        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            // Returning here leaves the view with whatever it already showed, and no error reaches
            // the caller.
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * maxWidth and maxHeight become Glide's override size in pixels, so the decoded image is sized
     * to these limits rather than to the view's measured size.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth,
                          int maxHeight)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight))
                .into(imageView);
    }

    /**
     * Album covers pass a fixed 180 by 180 pair rather than caller sizes. They also use
     * ps_image_placeholder and two transformations, given together in one call.
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView)
    {
        // asBitmap decodes a still Bitmap, so an animated source shows a single frame. dontAnimate
        // turns off Glide's animations, and the two transformations are applied in the order
        // given, CenterCrop before FitCenter.
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180))
                .dontAnimate())
                .transform(new CenterCrop(), new FitCenter()))
                .placeholder(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView)
    {
        // centerCrop fills the 200 by 200 square and cuts off the overflow on the longer side. A
        // 400 by 300 source scales to about 267 by 200, and the centre is then cropped to 200
        // wide. The placeholder shows until the load finishes.
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(url)
                .override(200, 200))
                .centerCrop())
                .placeholder(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context)
    {
        // Pausing acts on every request of the RequestManager for this context, not only on one
        // view.
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        Glide.with(context)
                .pauseRequests();

    }

    @Override
    public void resumeRequests(Context context)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        Glide.with(context)
                .resumeRequests();

    }
}
