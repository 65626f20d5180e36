package com.mobile.shannon.pax.mywork;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.mobile.shannon.pax.R;

/**
 * 图片加载类
 */
public final class GlideImageEngine implements ImageEngine
{
    /**
     * Holds the one shared engine. It is built when this holder class is first initialized, and
     * the JVM runs that initialization only once.
     */
    public static final class SingletonHolder
    {
        public static final GlideImageEngine instance = new GlideImageEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView)
    {

        // If the context fails this check, no request is made and the ImageView keeps whatever it
        // already showed. Every method here starts with the same guard.
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        Glide.c(context)
                .b(context)
                .q(url)
                .into(imageView);
    }

    /**
     * maxWidth and maxHeight are passed straight through without any check. Zero or negative
     * values reach the request as given.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth,
                          int maxHeight)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) Glide.c(context)
                .b(context)
                .q(url)
                .s(maxWidth, maxHeight))
                .into(imageView);
    }

    /**
     * Album covers pass a fixed 180 by 180 pair rather than caller sizes. They also use
     * ps_image_placeholder and two j1 objects, given together in one call.
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.c(context)
                .b(context)
                .l()
                .O(url)
                .s(180, 180))
                .y())
                .E(new j1.g_2(), new j1.u_2()))
                .t(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    /**
     * Grid cells pass a fixed 200 by 200 pair and share the album cover's placeholder drawable.
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.c(context)
                .b(context)
                .q(url)
                .s(200, 200))
                .g())
                .t(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    /**
     * With an invalid context this does nothing, so a later resumeRequests has nothing to undo.
     */
    @Override
    public void pauseRequests(Context context)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        Glide.c(context)
                .b(context)
                .r();

    }

    @Override
    public void resumeRequests(Context context)
    {
        if (!ActivityCompatHelper.assertValidRequest(context))
        {
            return;
        }
        Glide.c(context)
                .b(context)
                .s();

    }
}
