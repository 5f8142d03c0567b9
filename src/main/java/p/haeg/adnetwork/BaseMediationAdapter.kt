package p.haeg.adnetwork

/**
 * Base of the mediation adapters that fix only the ad type T (MediationAdapterOne,
 * MediatedAdWrapper, ...); they call nothing on it but its constructor.
 */
abstract class BaseMediationAdapter<T>(mediationParams: MediationParams)
