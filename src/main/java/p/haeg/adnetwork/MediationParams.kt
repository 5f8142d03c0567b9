package p.haeg.adnetwork

/**
 * What the publisher's mediation hands to an adapter. The files in the build call no member.
 */
interface MediationParams
