/*
 * Adapts a nullable AdInfoHolder to AdNetworkAdapter2: its view becomes the network data, and null
 * holders get default params.
 */
package p.haeg.adnetwork

internal class AdNetworkHandlerWrapper(
    private var adNetworkHandler: AdInfoHolder?
) : AdNetworkAdapter2() {

    override fun getAdNetworkHandler(): AdInfoHolder? = adNetworkHandler

    override fun getNetworkData(): Any? = adNetworkHandler?.adNetworkParams?.adNetworkView

    override val viewUnavailable: Any? = null

    override val params: AdNetworkParams = adNetworkHandler?.adNetworkParams ?: AdNetworkParams.createDefault()

}
