package p.haeg.adnetwork

/**
 * What an ad's data reader holds for an ad of type [T]; the files in the build call no member.
 */
interface AdContext<T>
