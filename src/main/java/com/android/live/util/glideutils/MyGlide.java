/*
 * Configures Glide for the whole app when Glide initialises: only errors are logged, requests are
 * kept under a fixed view-tag id, and a File-to-File decoder runs ahead of the built-in ones.
 */
package com.android.live.util.glideutils;

import android.content.Context;
import android.util.Log;

import com.android.live.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

import app.loader.file.FileDecoder;

@GlideModule
public final class MyGlide extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);

        // R.id.GlideTag is referenced here, so that id must stay defined in the resources.
        ViewTarget.setTagId(R.id.GlideTag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry){
        // prepend places FileDecoder first for File sources decoded to File, so it is tried before
        // Glide's own decoders.
        registry.prepend(File.class, File.class, new FileDecoder());
    }
}
