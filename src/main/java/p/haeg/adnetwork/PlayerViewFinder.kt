/*
 * Locates a player view for the base extractor: the view matched by the package keys must be a
 * ViewGroup, and its first child is extracted. On any miss, nothing is extracted.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup

internal class PlayerViewFinder(
    playerParams: PlayerParams
) : BasePlayerExtractor(playerParams) {

    override fun extract(adObject: Any?, callback: PlayerCallback) {
        val decorView = (adObject as? Activity)?.let { activity ->
            ActivityViewFinder.findViewByPackageKeys(
                activity,
                *playerConfig.getPlayerViewPackageKeys().toTypedArray()
            )
        }
        (decorView as? ViewGroup)?.getChildAt(0)?.let { playerView ->
            super.extract(playerView, callback)
        }
    }
}
