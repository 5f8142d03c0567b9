// Stand-in for com.google.firebase.auth.m_2, an obfuscated merged class of a bundled SDK; only its
// install-referrer role (kind 12) is here: O starts the Play install-referrer client, a served
// library, and hands the outcome to QuaroNoHelper.
package com.google.firebase.auth;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.quarono.lib.QuaroNoHelper;

public class m_2 {
    public final int b;

    public m_2(int kind) {
        this.b = kind;
    }

    /** Kind 12: reads the install referrer once, then calls onReferrerReceived or onReferrerError. */
    public void O(Context context, QuaroNoHelper listener) {
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        listener.onReferrerError(new Exception("Install referrer unavailable, response " + responseCode));
                        return;
                    }
                    listener.onReferrerReceived(client.getInstallReferrer().getInstallReferrer());
                } catch (Exception e) {
                    listener.onReferrerError(e);
                } finally {
                    client.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
