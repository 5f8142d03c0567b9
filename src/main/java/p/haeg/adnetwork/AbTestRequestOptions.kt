package p.haeg.adnetwork

/**
 * The request options that a data enricher hands to ParamsEnrichedListener.onParamsEnriched.
 */
class AbTestRequestOptions
