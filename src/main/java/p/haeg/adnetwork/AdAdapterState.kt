package p.haeg.adnetwork

/**
 * What an ad network adapter tells about itself.
 */
interface AdAdapterState {
    fun getFormatType(): CreativeType

    fun canHandle(params: AbTestRequestOptions?): Boolean

    fun shouldReport(): Boolean

    fun isCompatible(): Boolean
}
