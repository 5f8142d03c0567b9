package app.lambdas

import com.google.firebase.messaging.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.p_2
import io.ktor.client.plugins.HttpTimeoutConfig

/** Request settings of a media download (kind 22): the request timeout from the downloader's media settings. */
class t0_2(private val owner: Any?, private val kind: Int) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        val settings = (owner as y_2).c as p_2
        config.requestTimeoutMillis = settings.b
    }
}
