/*
 * Checks that an abnormal ad blocked during one impression was blocked for being force-closed and
 * after the expected delay, reporting each mismatch through UrlChecks.report and logError. The
 * check only runs while ImpressionRegistry.isEnabledState is true, and it clears that shared flag,
 * so each enable allows one check. The steps run in order: empty triggers stop the check, a
 * missing force-close trigger is reported but checking goes on, and then the blocking time in
 * whole seconds is compared with the required value.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import java.util.UUID
import java.util.concurrent.TimeUnit

class ForceCloseAdValidator(
    private val logs: String
) : MibeFenTestBase() {
    fun checkForceCloseBlocking(
        adFormat: AdFormat,
        adNetwork: AdSdk,
        impressionId: String,
        abnormalAd: AbNormalAd
    ) {
        // Clears any error left by an earlier check before this run starts.
        setHasError(false)
        if (ImpressionRegistry.isEnabledState) {
            // Clears the shared flag first, so later calls do nothing until the flag is set again.
            ImpressionRegistry.isEnabledState = false
            message = logs
            if (abnormalAd.blocked_triggers.isEmpty()) {
                UrlChecks.report(
                    UUID.fromString(impressionId),
                    true,
                    "Force close happened, but block reasons are empty in abnormal Ad!"
                )
                logError("Force close happened, but block reasons are empty in abnormal Ad!")
                // Without any triggers, the trigger and timing checks are skipped.
                return
            }
            try {
                abnormalAd.blocked_triggers.find { blockReasonId ->
                    blockReasonId == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id
                }.apply {
                    // find returns null when the id is absent, so here null is compared with the
                    // force-close id.
                    if (this != AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id) {
                        UrlChecks.report(
                            UUID.fromString(impressionId),
                            true,
                            "Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!"
                        )
                        logError("Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!")
                    }
                }

                val blockingTime = abnormalAd.block_time.minus(abnormalAd.display_time)
                // The conversion truncates: a block_time of 5400 and a display_time of 1000 give
                // 4400 ms, which is 4 seconds.
                val blockingSeconds = TimeUnit.MILLISECONDS.toSeconds(blockingTime)
                val requiredBlockingTime =
                    if (adFormat == AdFormat.INTERSTITIAL) {
                        // The per-network value is raised to at least the block-list minimum; with
                        // no entry for this network the result is null, and the comparison below
                        // reports a mismatch.
                        AdTestManager.config().interstitialForceCloseTimes()
                            ?.get(adNetwork)?.toLong()
                            ?.coerceAtLeast(SdkConfigRegistry.instance.blockListConfig.interstitialForceCloseTime())
                    } else {
                        AdTestManager.config().defaultForceCloseTimes()
                            ?.get(adNetwork)?.toLong()
                            ?.coerceAtLeast(SdkConfigRegistry.instance.blockListConfig.defaultForceCloseTime())
                    }

                // This is an exact match, so 4 seconds against a required 5 is reported.
                if (blockingSeconds != requiredBlockingTime) {
                    val errorMessage =
                        "Blocking time is not correct: is[$blockingSeconds]Seconds should be[${requiredBlockingTime}]"
                    UrlChecks.report(
                        UUID.fromString(impressionId),
                        true,
                        errorMessage
                    )
                    logError(errorMessage)
                }

            } catch (ex: Exception) {
                // Exceptions thrown inside the try, such as UUID.fromString rejecting a malformed
                // impressionId, are reported here and not thrown to the caller.
                ex.reportException()
            }
        }
    }
}
