package p.haeg.adnetwork

object ClassAvailability {

    /**
     * True when the class of that name can be loaded, that is when its SDK is on the class path.
     */
    fun isClassAvailable(className: String): Boolean =
        try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: LinkageError) {
            false
        }
}
