/*
 * Mediation adapter that adds nothing to BaseMediationAdapter, typed with Any?.
 */
package p.haeg.adnetwork

internal class DefaultAdapter(mediationParams: MediationParams) : BaseMediationAdapter<Any?>(mediationParams)
