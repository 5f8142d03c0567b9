package p.haeg.adnetwork

/**
 * Names a reflection path into an ad network's objects (also called NetworkDecisionType); only the
 * constants that the files in the build name.
 */
enum class ReflectionId {
    UNCACHEABLE,
}
