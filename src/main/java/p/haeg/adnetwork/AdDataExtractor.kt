/*
 * Base for per-network extractors. Subclasses override only what their network exposes, and any
 * getter they leave alone returns an empty, null or UNKNOWN default. Every subclass must supply a
 * creative id and a release step.
 */
package p.haeg.adnetwork

abstract class AdDataExtractor<T> : AdContext<T> {

    open fun findCreativeId(objectToSearchIn: Any?): String = ""

    open fun getAdType(): AdType? = null

    open fun getAdSource(): AdDataType = AdDataType.UNKNOWN

    open fun getMediaType(): CreativeType = CreativeType.UNKNOWN

    open fun getAdContent(): AdContent? = null

    open fun getAdNetworkId(): String? = null

    open fun getAdTag(): String? = null

    open fun getPlacementId(adView: Any?): String? = null

    abstract fun getCreativeId(): String

    abstract fun release()
}
