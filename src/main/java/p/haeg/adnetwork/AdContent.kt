package p.haeg.adnetwork

/**
 * The content that a reader takes from an ad; the files in the build call no member.
 */
interface AdContent
