package com.vungle.ads.internal.embeddedbrowser;

public abstract class x_2 {

    // Matches Google Play store URLs.
    public static final text.TextPattern a;

    static {
        // The group after the host requires a path, port, query or fragment separator or the end,
        // so a host like play.google.com.example does not match.
        a = new text.TextPattern("^https?://(?:play\\.google\\.com|market\\.android\\.com|play\\.app\\.goo\\.gl)(?:[/:?#]|$)", 0);
    }

    public static final text.TextPattern a() {
        return a;
    }
}
