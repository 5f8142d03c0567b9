package com.mibefen.sdk.engine

/**
 * Why the SDK failed to start (InitState.Failed); the files in the build name no value.
 */
enum class InitializationFailureReason
