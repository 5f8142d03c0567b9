/*
 * Groups one required JSON reflection id with two optional object-level reflection ids.
 */
package p.haeg.adnetwork

internal
data class AdmobGamNativeAdReflectionIds(
    val jsonReflectionId: ReflectionId,
    val objectReflectionId: ReflectionId? = null,
    val customObjectReflectionId: ReflectionId? = null
)
