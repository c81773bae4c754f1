/*
 * Lets the editor load an image URL into an ImageView at a given size, and pause, resume or cancel
 * requests grouped by a tag object.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.widget.ImageView;

public interface RichEditImageLoader {
    public void load(Context context, int width, int height, String url, ImageView imageView);

    public void pauseTag(Object tag);
    public void resumeTag(Object tag);
    public void clearRequest(Object tag);
}
