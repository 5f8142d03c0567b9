/*
 * Hands a string to the native-to-Unity bridge on a background coroutine, and does nothing when
 * the bridge is null.
 */
package com.mibefen.unity.mediation

import com.mibefen.unity.mediation.utils.Logger
import kotlinx.coroutines.launch

object NativeToUnityBridgeUtils {
    fun sendDataToUnityInBackgroundThread(nativeToUnityBridge: com.mibefen.unity.mediation.NativeToUnityBridge?, data: String) {
        if (nativeToUnityBridge != null) {
            try {
                // The try covers only the launch call, so exceptions thrown inside onEvent go to
                // the scope's exception handler instead.
                AHUnityCoroutineScope.mainScope.launch { nativeToUnityBridge.onEvent(data) }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
