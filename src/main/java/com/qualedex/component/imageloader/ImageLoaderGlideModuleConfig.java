package com.qualedex.component.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The Glide setup that apps extend with their own AppGlideModule: a 250 MB disk cache in the
 * app's cache folder, and no scan of the manifest for old-style modules.
 */
public class ImageLoaderGlideModuleConfig extends AppGlideModule {
    private static final String DISK_CACHE_NAME = "image_cache";
    private static final long DISK_CACHE_SIZE = 250L * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_NAME, DISK_CACHE_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
