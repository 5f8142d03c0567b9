// Stand-in for com.google.android.recaptcha.RecaptchaAction, the reCAPTCHA action of the reCAPTCHA library, which no registry serves.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    private final String action;

    public RecaptchaAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
