/*
 * Concrete subclass that adds nothing to BaseMediationAdapter, so the adapter can be instantiated
 * directly.
 */
package p.haeg.adnetwork

class MediatedAdWrapper(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
