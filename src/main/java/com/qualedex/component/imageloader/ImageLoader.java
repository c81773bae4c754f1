/*
 * Static helpers over Glide that load an image model into an ImageView. Every view-loading
 * overload ends in the fullest load, which starts a request bound to the context, applies optional
 * RequestOptions and TransitionOptions, and sends the result into the view. The size, crop and fit
 * helpers start from getRequestOptions, which uses one drawable resource as both placeholder and
 * error image. loadBitmap fetches a Bitmap with no view and reports through LoadBitmapListener,
 * while pause, resume and cleanMemory act on a context's requests and on the memory cache.
 */
package com.qualedex.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    public static void load(@NonNull Context context, @NonNull ImageView imageView, @NonNull Object url) {
        load(context, imageView, url, null);
    }

    public static void load(@NonNull Context context, @NonNull ImageView imageView, @NonNull Object url, RequestOptions requestOptions) {
        load(context, imageView, url, requestOptions, null);
    }

    public static void load(@NonNull Context context, @NonNull ImageView imageView, @NonNull Object url, RequestOptions requestOptions,
                            TransitionOptions transitionOptions) {
        // url may be any model Glide accepts, such as a String, Uri, File or resource id;
        // Glide.with ties the request to the lifecycle of the context's Activity or Fragment.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }
        if (transitionOptions != null) {
            requestBuilder.transition(transitionOptions);
        }
        // into replaces any earlier Glide request on the same view, so a reused view does not end
        // up showing an older image.
        requestBuilder.into(imageView);
    }

    public static void loadPlaceholder(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url, @DrawableRes int defaultResId) {
        // The resource is shown while loading and again if the load fails.
        load(context, imageView, url, getRequestOptions(defaultResId));
    }

    public static void loadSize(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url,
                                int width, int height, @DrawableRes int defaultResId) {
        // width and height are in pixels and replace the view's measured size as the decode
        // target.
        load(context, imageView, url, getRequestOptions(width, height, defaultResId));
    }

    public static void loadSizeToCenterCrop(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url,
                                            @DrawableRes int defaultResId) {
        RequestOptions requestOptions = getRequestOptions(defaultResId);
        // Scales the image to fill the view and crops the overflow.
        requestOptions.centerCrop();
        load(context, imageView, url, requestOptions);
    }

    public static void loadSizeToCenterCrop(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url,
                                            int width, int height, @DrawableRes int defaultResId) {
        RequestOptions requestOptions = getRequestOptions(width, height, defaultResId);
        requestOptions.override(width, height);
        requestOptions.centerCrop();
        load(context, imageView, url, requestOptions);
    }

    public static void loadSizeToFitCenter(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url,
                                           @DrawableRes int defaultResId) {
        RequestOptions requestOptions = getRequestOptions(defaultResId);
        // Scales the image to fit wholly inside the view, keeping its aspect ratio.
        requestOptions.fitCenter();
        load(context, imageView, url, requestOptions);
    }

    public static void loadSizeToFitCenter(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url,
                                           int width, int height, @DrawableRes int defaultResId) {
        RequestOptions requestOptions = getRequestOptions(width, height, defaultResId);
        requestOptions.fitCenter();
        load(context, imageView, url, requestOptions);
    }

    public static void loadGif(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url) {
        RequestOptions requestOptions = new RequestOptions();
        // Asks Glide to decode the resource as a GifDrawable.
        requestOptions.decode(GifDrawable.class);
        load(context, imageView, url, requestOptions);
    }

    public static void loadBitmap(@NonNull Context context, String url, final LoadBitmapListener listener){
        // Loads at original size into a future target; the returned future is discarded, so
        // results arrive only through the listener.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // listener may be null; the load still runs and its result is simply
                        // dropped.
                        if(listener != null){
                            listener.onFailed();
                        }
                        // Returning false lets Glide carry on with its normal handling of the
                        // failure.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if(listener != null){
                            listener.onReady(resource);
                        }
                        return false;
                    }
                })
                .submit();
    }

    public static RequestOptions getRequestOptions(@DrawableRes int defaultResId){
        RequestOptions requestOptions = new RequestOptions();
        // One resource fills both slots, shown during loading and on failure.
        requestOptions.placeholder(defaultResId);
        requestOptions.error(defaultResId);
        return requestOptions;
    }

    public static RequestOptions getRequestOptions(int width, int height, @DrawableRes int defaultResId){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultResId);
        requestOptions.error(defaultResId);
        // Glide resizes to width by height pixels instead of the target's size.
        requestOptions.override(width, height);
        return requestOptions;
    }

    public static TransitionOptions getTransitionOptions() {
        // Cross-fades from the placeholder to the loaded drawable.
        return DrawableTransitionOptions.withCrossFade();
    }

    public static TransitionOptions getTransitionOptions(int id) {
        // id is a view animation resource played when the image appears.
        return GenericTransitionOptions.with(id);
    }

    /**
     * 恢复
     * @param context
     */
    public static void resume(Context context){
        // Restarts requests that pause stopped for the same context.
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停
     * @param context
     */
    public static void pause(Context context){
        // Affects only requests of the RequestManager for this context, until resume is called.
        Glide.with(context).pauseRequests();
    }

    /**
     * 清除图片内存缓存
     */
    public static void cleanMemory(Context context) {
        // Off the main thread the call returns without clearing anything and without an error.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //只能在主线程执行
            Glide.get(context).clearMemory();
        }
    }

    /**
     * onReady gets the decoded Bitmap; onFailed gets no cause.
     */
    public static interface LoadBitmapListener{
        void onReady(Bitmap bitmap);
        void onFailed();
    }
}
