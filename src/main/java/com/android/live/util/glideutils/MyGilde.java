package com.android.live.util.glideutils;

import android.content.Context;

import com.android.live.R;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import p5.a_2;

import s5.i_2;

public final class MyGilde extends a_2 {
    @Override
    public void a(Context context, d_2 builder) {
        builder.b(6);

        // R.id.GlideTag is referenced here, so that id must stay defined in the resources.
        i_2.m(R.id.GlideTag);
    }

    @Override
    public void b(Context context, c_2 registry, com.bumptech.glide.i_2 components){
    }
}
