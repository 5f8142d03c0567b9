package p.haeg.adnetwork

/**
 * The form of an ad's data; only the values that the files in the build name.
 */
enum class AdDataType {
    UNKNOWN,
}
