/*
 * Mediation adapter typed to Any, built from the given mediation params.
 */
package p.haeg.adnetwork

internal class MediationParamsHolder(mediationParams: MediationParams) :
    BaseMediationAdapter<Any>(mediationParams)
