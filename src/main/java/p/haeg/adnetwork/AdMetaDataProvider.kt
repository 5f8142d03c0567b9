package p.haeg.adnetwork

/**
 * A null extractor is accepted, and null is a valid result.
 */
interface AdMetaDataProvider {
    /**
     * Extracts ad metadata from the given [AdDataExtractor] as an [AdNetworkFactory2].
     *
     * @param metaDataExtractor The [AdDataExtractor] providing the raw data.
     * @return The [AdNetworkFactory2] object, or null.
     */
    fun extractAdMetaData(metaDataExtractor: AdDataExtractor<*>?): AdNetworkFactory2?

}
