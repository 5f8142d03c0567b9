package p.haeg.adnetwork

/**
 * Base of the adapters that sit in front of a mediation's ad of type [T].
 */
abstract class BaseMediationAdapter<T>(val mediationParams: MediationParams)
