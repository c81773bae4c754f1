/*
 * Implements RichEditImageLoader by passing each load to ImageLoader.loadSize with the requested
 * size and a fixed mipmap resource as the last argument; clearing, pausing and resuming requests
 * do nothing.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.widget.ImageView;

import com.qualedex.component.imageloader.ImageLoader;
import com.pelnenor.yixueshi.R;

public class GlideImageLoader implements RichEditImageLoader {

    @Override
    public void load(Context context, int width, int height, String resource, ImageView target) {
        ImageLoader.loadSize(context,
                target,
                resource,
                width,
                height,
                R.mipmap.example);
    }

    @Override
    public void clearRequest(Object target) {

    }

    @Override
    public void pauseTag(Object tag) {
    }

    @Override
    public void resumeTag(Object tag) {
    }
}
