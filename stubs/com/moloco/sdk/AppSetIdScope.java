// Stand-in for the ad SDK's generated protobuf enum com.moloco.sdk.AppSetIdScope; AppSetInfo only reads its wire number.
package com.moloco.sdk;

public interface AppSetIdScope {
    int getNumber();
}
