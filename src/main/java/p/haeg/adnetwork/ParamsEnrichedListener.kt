/*
 * Single-method callback that receives the enriched AbTestRequestOptions.
 */
package p.haeg.adnetwork

interface ParamsEnrichedListener {

    fun onParamsEnriched(
        enrichedParams: AbTestRequestOptions
    )

}
