/*
 * Every configuration hook Glide calls on this class is passed unchanged to one
 * PelnenorGlideModuleConfig, so the options, the registered components and the manifest-parsing
 * choice all come from that module. The other two hooks are answered here: no module class is
 * excluded, and request managers are built as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.pelnenor.yixueshi.GlideRequests;
import com.pelnenor.yixueshi.PelnenorGlideModuleConfig;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide's annotation processor would generate: Glide finds this class by name, applies
 * the app's module (PelnenorGlideModuleConfig) and makes GlideRequests its request managers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once with this object, so applyOptions and registerComponents both reach the same
     * module instance.
     */
    private final PelnenorGlideModuleConfig mAppGlideModule = new PelnenorGlideModuleConfig();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        mAppGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        mAppGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return mAppGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means Glide skips none of the modules it would otherwise apply.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                                        @NonNull Context context) {
                // A new GlideRequests for each call, built from the lifecycle and tree node that
                // Glide passes in.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
