package p.haeg.adnetwork

/**
 * Tells whether an optional SDK's class is on the class path, so code can use it only when present.
 */
object ClassAvailability {
    fun isClassAvailable(className: String): Boolean =
        try {
            Class.forName(className, false, ClassAvailability::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: LinkageError) {
            false
        }
}
