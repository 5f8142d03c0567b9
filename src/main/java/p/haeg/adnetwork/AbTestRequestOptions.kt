package p.haeg.adnetwork

/**
 * The request options that own an ad container; release frees them.
 */
interface AbTestRequestOptions {
    fun release()
}
