/*
 * Wraps the params in a PassthroughAdapter with no config or extraction.
 */
package p.haeg.adnetwork

class PassthroughAdapterFactory : AdNetworkFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult {
        return PassthroughAdapter(adNetworkParams)
    }

}
