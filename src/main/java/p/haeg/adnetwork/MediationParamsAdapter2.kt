/*
 * Concrete BaseMediationAdapter over Any, passing mediation params straight through.
 */
package p.haeg.adnetwork

class MediationParamsAdapter2(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
