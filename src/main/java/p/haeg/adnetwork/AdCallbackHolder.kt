package p.haeg.adnetwork

import M6.B_2
import M6.F_2
import M6.S
import java.lang.ref.WeakReference

/**
 * The source object is held weakly, so this holder does not keep the ad alive.
 */
class AdCallbackHolder(
    val coroutineScope: F_2,
    val extractorDispatcher: B_2,
    val callbackDispatcher: B_2,
    val reflectionId: ReflectionId,
    val from: WeakReference<Any>,
    val md: Int,
    val jsWrapperFlow: JsWrapperFlow?,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val resultCallback: B6.e?
) {
    /**
     * Wraps from in a WeakReference, uses S.a for both dispatchers, and leaves resultCallback null
     * unless one is given.
     */
    constructor(
        coroutineScope: F_2,
        reflectionId: ReflectionId,
        from: Any,
        md: Int,
        jsWrapperFlow: JsWrapperFlow?,
        adNetworkClass: Class<*>,
        functionName: String,
        resultCallback: B6.e? = null
    ) : this(
        coroutineScope = coroutineScope,
        extractorDispatcher = S.a,
        callbackDispatcher = S.a,
        reflectionId = reflectionId,
        from = WeakReference(from),
        md = md,
        jsWrapperFlow = jsWrapperFlow,
        adNetworkClass = adNetworkClass,
        functionName = functionName,
        resultCallback = resultCallback
    )
}
