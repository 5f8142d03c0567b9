/*
 * Holds three reflection ids, for a WebView, an Android dialog and an ExoPlayer, each defaulting
 * to UNCACHEABLE. Its hand-written equals, hashCode and toString give it value semantics over
 * exactly those three fields.
 */
package p.haeg.adnetwork

internal class PrebidMediationRefIdParams (
    val webView: ReflectionId = ReflectionId.UNCACHEABLE,
    val androidDialog: ReflectionId = ReflectionId.UNCACHEABLE,
    val exoPlayer: ReflectionId = ReflectionId.UNCACHEABLE,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrebidMediationRefIdParams) return false
        if (webView != other.webView) return false
        if (androidDialog != other.androidDialog) return false
        if (exoPlayer != other.exoPlayer) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined in declared order with the usual 31 multiplier, matching the fields
        // equals compares.
        var result = webView.hashCode()
        result = 31 * result + androidDialog.hashCode()
        result = 31 * result + exoPlayer.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrebidMediationRefIdParams(webView=$webView, androidDialog=$androidDialog, exoPlayer=$exoPlayer)"
    }

}
