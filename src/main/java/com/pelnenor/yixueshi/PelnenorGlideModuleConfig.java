/*
 * Reuses ImageLoaderGlideModuleConfig unchanged under a class in this app's package.
 */
package com.pelnenor.yixueshi;

import com.qualedex.component.imageloader.ImageLoaderGlideModuleConfig;

public class PelnenorGlideModuleConfig extends ImageLoaderGlideModuleConfig {
}
