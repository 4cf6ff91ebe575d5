package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.wellavio.butterfly.lwp.helpers.ExtendedAppGlideModule;
import com.wellavio.butterfly.lwp.helpers.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would write for ExtendedAppGlideModule. Glide looks this class
 * up by name, so it stays in Glide's package; its factory makes every request manager a
 * GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ExtendedAppGlideModule appGlideModule = new ExtendedAppGlideModule();

    // Glide builds it reflectively through this constructor.
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
