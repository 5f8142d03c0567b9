// Stand-in for com.google.android.gms.internal.firebase_auth_api.N_2, an obfuscated Play services internal (Firebase Auth): the auth API client: its endpoints (b) and API key (g).
package com.google.android.gms.internal.firebase_auth_api;

public final class N_2 {
    public final Endpoints b;
    public final String g;

    public N_2(Endpoints endpoints, String apiKey) {
        this.b = endpoints;
        this.g = apiKey;
    }

    /** The endpoints: k builds a request URL from a path and the API key; c is their configuration. */
    public static final class Endpoints {
        public final String a;
        public final Object c;

        public Endpoints(String baseUrl, Object configuration) {
            this.a = baseUrl;
            this.c = configuration;
        }

        public String k(String path, String apiKey) {
            return a + path + "?key=" + apiKey;
        }
    }
}
