// Stand-in for com.vungle.ads.internal.protos.Sdk, the Vungle SDK's protocol types: only the error reason that is named.
package com.vungle.ads.internal.protos;

public final class Sdk {
    private Sdk() {
    }

    public static final class SDKError {
        private SDKError() {
        }

        public enum Reason {
            TEMPLATE_DOWNLOAD_ERROR
        }
    }
}
