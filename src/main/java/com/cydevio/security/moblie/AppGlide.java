package com.cydevio.security.moblie;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Subclassing AppGlideModule with no overrides keeps Glide's default configuration.
 */
public final class AppGlide extends AppGlideModule {

    // No method is mandatory.
}
