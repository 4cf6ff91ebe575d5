package com.wellavio.butterfly.lwp.helpers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The @GlideModule annotation makes Glide generate the GlideApp class for this application.
 */
@GlideModule
public class ExtendedAppGlideModule extends AppGlideModule {
}
