/*
 * Binds BaseMediationAdapter to Any and only passes the mediation params through.
 */
package p.haeg.adnetwork

class MediationParamsAdapter(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
