package p.haeg.adnetwork

/**
 * The parameters a mediation adapter is built with; the adapters that compile take them only to
 * hand them to BaseMediationAdapter.
 */
class MediationParams
