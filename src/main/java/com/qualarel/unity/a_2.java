/*
 * Static one-line wrappers over Android platform calls. Most of them set a Paint's blend mode to a
 * fixed BlendMode constant. One sets offloaded playback on an AudioTrack builder, and one opens a
 * typed asset file through a ContentResolver. The class keeps no state, and each method acts only
 * on its arguments.
 */
package com.qualarel.unity;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public abstract class a_2 {
    public static void D(Paint paint) {
        paint.setBlendMode(BlendMode.EXCLUSION);
    }

    public static void q(Paint paint) {
        paint.setBlendMode(BlendMode.DIFFERENCE);
    }

    public static void x(Paint paint) {
        paint.setBlendMode(BlendMode.LUMINOSITY);
    }

    public static void z(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR);
    }

    public static void p(Paint paint) {
        paint.setBlendMode(BlendMode.OVERLAY);
    }

    public static void A(Paint paint) {
        paint.setBlendMode(BlendMode.SATURATION);
    }

    public static void B(Paint paint) {
        paint.setBlendMode(BlendMode.HUE);
    }

    /**
     * Passing null clears any blend mode set earlier, including one set by the other methods here.
     */
    public static void C(Paint paint) {
        paint.setBlendMode(null);
    }

    public static void v(Paint paint) {
        paint.setBlendMode(BlendMode.LIGHTEN);
    }

    public static void h(Paint paint) {
        paint.setBlendMode(BlendMode.DARKEN);
    }

    public static void t(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR_BURN);
    }

    public static void u(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR_DODGE);
    }

    public static void w(Paint paint) {
        paint.setBlendMode(BlendMode.SCREEN);
    }

    public static void r(Paint paint) {
        paint.setBlendMode(BlendMode.SOFT_LIGHT);
    }

    public static void s(Paint paint) {
        paint.setBlendMode(BlendMode.HARD_LIGHT);
    }

    public static void y(Paint paint) {
        paint.setBlendMode(BlendMode.MULTIPLY);
    }

    /**
     * The flag is forwarded unchanged to the builder.
     */
    public static void j(AudioTrack.Builder builder, boolean offloadedPlayback) {
        builder.setOffloadedPlayback(offloadedPlayback);
    }

    public static AssetFileDescriptor b(ContentResolver contentResolver, Uri uri, Bundle opts) throws FileNotFoundException {
        return contentResolver.openTypedAssetFile(uri, "image/*", opts, null);
    }
}
