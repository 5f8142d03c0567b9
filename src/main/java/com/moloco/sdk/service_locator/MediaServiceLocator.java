/*
 * Exposes the media configuration and the media player as process-wide values, each resolved
 * through its own Lazy and cast to its type when its getter is called.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaPlayer2;

import kotlin.Lazy;

public abstract class MediaServiceLocator {
    public static final Lazy mediaConfigLazy = Q7.p(new ServiceLocatorFactory(24));
    public static final Lazy mediaPlayerLazy = Q7.p(new ServiceLocatorFactory(25));
    public static MediaPlayer2 getMediaPlayer() {
        return (MediaPlayer2) mediaPlayerLazy.getValue();
    }
    public static MediaConfig getMediaConfig() {
        return (MediaConfig) mediaConfigLazy.getValue();
    }
}
