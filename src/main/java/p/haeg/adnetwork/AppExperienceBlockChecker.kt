package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason

internal object AppExperienceBlockChecker {

    /**
     * Check if blockReasons contains an app-experience reason (forced close or clicks threshold).
     *
     * @param blockReasons The block reasons to check
     * @return true if any of the block reasons is an app-experience reason
     */
    fun hasForcedCloseReason(blockReasons: Array<AdBlockReason>?): Boolean {
        // A null array gives false. The clicks-threshold reason counts just like the forced-close
        // one.
        return blockReasons?.any {
            it == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD ||
            it == AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD
        } ?: false
    }
}
