package p.haeg.adnetwork

object AdDataExtractor2 {

    /**
     * The value of the static String field [fieldName] of [clazz], or null where the field is
     * missing, not static or not a String.
     */
    fun readStaticString(clazz: Class<*>, fieldName: String): String? =
        try {
            val field = clazz.getDeclaredField(fieldName)
            field.isAccessible = true
            field.get(null) as? String
        } catch (e: ReflectiveOperationException) {
            null
        } catch (e: RuntimeException) {
            null
        }
}
