/*
 * Binds the generic mediation base to untyped Any ad objects, adding nothing.
 */
package p.haeg.adnetwork

internal class GenericMediationAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter<Any>(mediationParams = mediationParams)
