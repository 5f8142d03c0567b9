/*
 * Immutable holder that groups an extras value with lists of images, titles and videos; the
 * constructor takes Lists, but the fields expose them only as Object.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import com.google.android.gms.internal.ads.tR;

import java.util.List;

public final class AssetBundle {
    public final Object images;
    public final tR extras;
    public final Object titles;
    public final Object videos;

    public AssetBundle(List images, tR extras, List titles, List videos) {
        this.images = images;
        this.extras = extras;
        this.titles = titles;
        this.videos = videos;
    }
}
