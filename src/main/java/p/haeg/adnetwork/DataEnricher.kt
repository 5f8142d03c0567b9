/*
 * Hands every enrich request unchanged to a privately owned ParamsEnricher and returns nothing
 * itself.
 */
package p.haeg.adnetwork

internal class DataEnricher : Enricher {
    private val enricher = ParamsEnricher()
    override fun enrich(params: AbTestRequestOptions, dataEnricherCallback: ParamsEnrichedListener) {
        enricher.enrich(params, dataEnricherCallback)
    }
}
