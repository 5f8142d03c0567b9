/*
 * Binds BaseMediationAdapter to an Any? ad type and adds no behavior of its own.
 */
package p.haeg.adnetwork

internal class RewardedMediatorAdapter(
    mediationParams: MediationParams
) : BaseMediationAdapter<Any?>(mediationParams) {

}
