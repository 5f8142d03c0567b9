package com.mibefen.sdk.engine

/**
 * The ad networks and mediations the SDK tells apart; the files in the build name no value.
 */
enum class AdSdk
