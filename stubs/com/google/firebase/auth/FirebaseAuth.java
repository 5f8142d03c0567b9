// Stand-in for com.google.firebase.auth.FirebaseAuth, the auth entry point of firebase-auth, which no registry serves; sign-in is not rebuilt: it holds its app and its recaptcha manager.
package com.google.firebase.auth;

import com.google.firebase.auth.internal.zzbv;

public class FirebaseAuth {
    private final Object app;
    private zzbv recaptchaManager;

    public FirebaseAuth(Object app) {
        this.app = app;
    }

    public Object getApp() {
        return app;
    }

    public zzbv zzb() {
        return recaptchaManager;
    }

    public void zza(zzbv manager) {
        this.recaptchaManager = manager;
    }
}
