/*
 * Mutes an ad player through reflection when player muting is enabled.
 */
package p.haeg.adnetwork

class PlayerQuietController(playerParams: PlayerParams) : PlayerAdapter(playerParams), PlayerControl {

    public override fun release() {
        cleanup()
    }

    override fun handlePlayer(any: Any?, callback: PlayerCallback) {
        if (!AppContextProvider.isPlayerMuteEnabled()) return

        if (any != null) {
            // Searches the object to depth 4 for one with setIsQuiet, invokes the first such
            // method with true and ignores any exception; the callback is never called.
            ReflectionUtils.findObjectWithMethod("setIsQuiet", any, 4)?.let { player ->
                try {
                    player.javaClass.methods.filter { it.name == "setIsQuiet" }.getOrNull(0)
                        ?.invoke(player, true)
                } catch (e: Exception) {
                }
            }
        }
    }
}
