/*
 * Another BaseMediationAdapter over Any with no members of its own.
 */
package p.haeg.adnetwork

internal class NativeMediationAdapter(
    mediationParams: MediationParams
) : BaseMediationAdapter<Any>(mediationParams)
