/*
 * Declares a BaseMediationAdapter over Any that adds no behavior.
 */
package p.haeg.adnetwork

internal class InterstitialMediationAdapter(
    mediationParams: MediationParams
) : BaseMediationAdapter<Any>(mediationParams)
