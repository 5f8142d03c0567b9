/*
 * Binds BaseMediationAdapter to untyped ads, adding no behaviour.
 */
package p.haeg.adnetwork

class MediationAdapterOne(
    mediationParams: MediationParams
): BaseMediationAdapter<Any>(mediationParams)
