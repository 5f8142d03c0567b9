/*
 * Value object whose four maps are looked up by boxed int asset id. The two getters unwrap one
 * entry's value or uri and return null for an id with no entry. Equality, hashing and toString all
 * cover the four maps and the failed-asset list.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import app.lambdas.ValueFactory;

import android.net.Uri;

import com.google.android.gms.internal.measurement.Q7;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Native ad assets prepared for rendering, grouped by kind, together with the assets that failed.
 */
public final class PreparedNativeAssets {
    /**
     * getDataValue casts values to DataResource, and getImageUri does the same with ImageResource
     * in images, so a value of another type throws ClassCastException on lookup.
     */
    public final LinkedHashMap data;

    public final LinkedHashMap images;

    public final LinkedHashMap titles;

    public final LinkedHashMap videos;

    public final ArrayList failedAssets;

    public PreparedNativeAssets(LinkedHashMap data, LinkedHashMap images,
            LinkedHashMap titles, LinkedHashMap videos,
            ArrayList failedAssets) {
        this.data = data;
        this.images = images;
        this.titles = titles;
        this.videos = videos;
        this.failedAssets = failedAssets;
        // All five fields are assigned before this call, so the ValueFactory built from this
        // already holds a fully set object when Q7.p receives it.
        Q7.p(new ValueFactory(this, 22));
    }

    /**
     * The int id is boxed to Integer for the lookup, so keys stored as another number type, such
     * as Long, never match.
     */
    public final String getDataValue(int id) {
        DataResource data = (DataResource) this.data.get(id);
        return data != null ? data.value : null;
    }

    public final Uri getImageUri(int id) {
        ImageResource image = (ImageResource) this.images.get(id);
        return image != null ? image.uri : null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PreparedNativeAssets) {
                PreparedNativeAssets assets = (PreparedNativeAssets) other;
                if (this.data.equals(assets.data) && this.images.equals(assets.images)
                        && this.titles.equals(assets.titles)
                        && this.videos.equals(assets.videos)
                        && this.failedAssets.equals(assets.failedAssets)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the standard multiply-by-31 combination. With every field hash equal to 1, the
        // steps give 31, 992, 30783, 954304 and finally 954305; larger values wrap on int
        // overflow.
        int result = this.data.hashCode() * 31;
        result = (this.images.hashCode() + result) * 31;
        result = (this.titles.hashCode() + result) * 31;
        result = (this.videos.hashCode() + result) * 31;
        return this.failedAssets.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PreparedNativeAssets(data=" + data + ", images=" + images + ", titles=" + titles
                + ", videos=" + videos + ", failedAssets=" + failedAssets + ")";
    }
}
