/*
 * Supplies fixed answers for adapters that leave these checks as they are: creative type UNKNOWN,
 * no A/B-test handling, reporting on, always compatible.
 */
package p.haeg.adnetwork

abstract class BaseAdNetworkAdapter2 : AdAdapterState {

    override fun getFormatType(): CreativeType {
        return CreativeType.UNKNOWN
    }

    override fun canHandle(params: AbTestRequestOptions?): Boolean = false

    override fun shouldReport(): Boolean = true

    override fun isCompatible(): Boolean = true

}
