/*
 * Builds Gson parameterized Type objects, either a class with one value type or a class with key
 * and value types. It chooses between Gson's internal type factory and TypeToken.getParameterized
 * according to the Gson version found at run time. The version is read from GsonBuildConfig and
 * cached in gsonVersion, and both builders check it on every call.
 */
package p.haeg.adnetwork

import com.google.gson.internal.GsonBuildConfig
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonTypeUtils {

    /**
     * Null until the first isLegacyGson call, and set again on a later call if the earlier read
     * returned null.
     */
    @JvmField
    var gsonVersion: String? = null

    // Gson versions up to 2.10.1 are handled through the internal type factory
    fun isLegacyGson(): Boolean {
        if (gsonVersion == null) {
            gsonVersion = AdDataExtractor2.readStaticString(
                GsonBuildConfig::class.java,
                "VERSION"
            )
        }
        return (gsonVersion ?: "") <= "2.10.1"
    }

    @JvmStatic
    fun <T, I> createParameterizedType(classDataStructure: Class<T>, valueClass: Class<I>): Type? {
        return if (isLegacyGson()) `$Gson$Types`.newParameterizedTypeWithOwner(
            null,
            classDataStructure,
            valueClass
        )
        else TypeToken.getParameterized(
            classDataStructure,
            valueClass
        ).type
    }

    @JvmStatic
    fun <T, K, V> createParameterizedType(
        classDataStructure: Class<T>,
        keyClass: Class<K>,
        valueClass: Class<V>
    ): Type? {
        return if (isLegacyGson()) `$Gson$Types`.newParameterizedTypeWithOwner(
            null,
            classDataStructure,
            keyClass,
            valueClass
        )
        else TypeToken.getParameterized(
            classDataStructure,
            keyClass,
            valueClass
        ).type
    }
}
