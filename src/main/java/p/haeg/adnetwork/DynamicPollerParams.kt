package p.haeg.adnetwork

/**
 * The settings of a player's dynamic poller (PlayerParams.dynamicPollerParams); the files in the
 * build read no member.
 */
class DynamicPollerParams
