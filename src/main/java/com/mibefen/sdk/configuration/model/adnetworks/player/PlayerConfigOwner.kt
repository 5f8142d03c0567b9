package com.mibefen.sdk.configuration.model.adnetworks.player

/**
 * Whose player config applies to an ad's video player; only the owners that the files in the
 * build name.
 */
enum class PlayerConfigOwner {
    AD,
}
