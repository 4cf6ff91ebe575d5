package com.wellavio.butterfly.lwp.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for this app's typed Glide requests. The cast holds because
 * GeneratedAppGlideModuleImpl makes every request manager a GlideRequests.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
