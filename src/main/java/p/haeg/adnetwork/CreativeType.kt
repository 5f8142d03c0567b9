package p.haeg.adnetwork

/**
 * The kind of an ad's creative; only the values that the files in the build name.
 */
enum class CreativeType {
    UNKNOWN,
}
