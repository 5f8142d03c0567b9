package com.mibefen.unity.mediation

/**
 * The game's side of the bridge: the Unity C# scripts implement it (an AndroidJavaProxy) and
 * receive each event's data.
 */
interface NativeToUnityBridge {
    fun onEvent(data: String)
}
