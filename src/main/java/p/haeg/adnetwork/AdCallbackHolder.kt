/*
 * Groups the values one callback setup carries together: a coroutine scope, separate dispatchers
 * for extraction and for the callback, a reflection id, the source object with its md value, an
 * optional JS wrapper flow, the ad network class, a function name and an optional result callback.
 * It only holds values and has no behavior of its own.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

/**
 * The primary constructor takes from already wrapped, so keeping a holder does not keep the source
 * object alive, and from.get() can return null once that object is collected.
 */
class AdCallbackHolder(
    val coroutineScope: CoroutineScope,
    val extractorDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val reflectionId: ReflectionId,
    val from: WeakReference<Any>,
    val md: Int,
    val jsWrapperFlow: JsWrapperFlow?,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val resultCallback: ((Any?) -> Any?)?
) {
    /**
     * Wraps from in a WeakReference, uses Dispatchers.Default for both dispatchers, and leaves
     * resultCallback null unless one is given.
     */
    constructor(
        coroutineScope: CoroutineScope,
        reflectionId: ReflectionId,
        from: Any,
        md: Int,
        jsWrapperFlow: JsWrapperFlow?,
        adNetworkClass: Class<*>,
        functionName: String,
        resultCallback: ((Any?) -> Any?)? = null
    ) : this(
        coroutineScope = coroutineScope,
        extractorDispatcher = Dispatchers.Default,
        callbackDispatcher = Dispatchers.Default,
        reflectionId = reflectionId,
        from = WeakReference(from),
        md = md,
        jsWrapperFlow = jsWrapperFlow,
        adNetworkClass = adNetworkClass,
        functionName = functionName,
        resultCallback = resultCallback
    )
}
