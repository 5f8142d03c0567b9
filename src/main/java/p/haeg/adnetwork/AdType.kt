package p.haeg.adnetwork

/**
 * The type of an ad as a reader finds it; the files in the build name no value.
 */
enum class AdType
