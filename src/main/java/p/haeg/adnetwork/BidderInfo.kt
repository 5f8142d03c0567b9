/*
 * Carries a details chooser and a bidder UUID; createAdapter always returns null.
 */
package p.haeg.adnetwork

internal class BidderInfo(
    val detailsTypeChooser: DetailsTypeChooser?,
    val bidderUUID: String
) : BannerAdapter {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult? {
        return null
    }
}
