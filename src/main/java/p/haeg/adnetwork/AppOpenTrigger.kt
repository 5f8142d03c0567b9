package p.haeg.adnetwork

/**
 * Passed to ConfigService.fetch; the files in the build call no member.
 */
interface AppOpenTrigger
