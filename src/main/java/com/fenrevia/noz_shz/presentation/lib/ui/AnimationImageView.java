/*
 * Image view with two independent steps: setPicassoUri loads a URI through Glide, and
 * setAnimationOn fades the view from transparent to opaque over 300 ms.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * Image view that loads its image from a URI and can fade it in.
 */
public class AnimationImageView extends AppCompatImageView {

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPicassoUri(Uri uri) {
        // into(this) replaces any earlier Glide request on this view.
        Glide.with(this).load(uri).into(this);
    }

    public void setAnimationOn() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
    }
}
