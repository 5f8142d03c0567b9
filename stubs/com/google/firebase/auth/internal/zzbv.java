// Stand-in for com.google.firebase.auth.internal.zzbv, the recaptcha manager of firebase-auth, which no registry serves; sign-in is not rebuilt: a token request fails.
package com.google.firebase.auth.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

public final class zzbv {
    public final Object a;
    public final FirebaseAuth b;

    public zzbv(Object app, FirebaseAuth auth) {
        this.a = app;
        this.b = auth;
    }

    public Task<Object> b(String tenant, Boolean forceRefresh, RecaptchaAction action) {
        return Tasks.forException(new IllegalStateException("no reCAPTCHA service here"));
    }
}
