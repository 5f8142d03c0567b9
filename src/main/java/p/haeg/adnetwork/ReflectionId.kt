package p.haeg.adnetwork

/**
 * Names a reflection path into an ad network's objects. The files in the build name no constant.
 */
enum class ReflectionId
