package p.haeg.adnetwork

/**
 * Listens to an ad of type [T]; the files in the build call no member.
 */
interface AdListener<T>
