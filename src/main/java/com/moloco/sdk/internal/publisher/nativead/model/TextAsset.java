package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents a text asset of the native ad.
 */
public final class TextAsset extends NativeAsset {

    public final String text;

    public TextAsset(int id, String text, boolean required) {
        super(id, required);
        // Stored as given, with no null check.
        this.text = text;
    }
}
