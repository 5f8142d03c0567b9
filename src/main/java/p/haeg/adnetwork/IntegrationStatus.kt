/*
 * Names each integration check stage (init, impression, time limit) combined with its outcome
 * (waiting, success, failure), and maps each value to UI resources. The icon depends only on the
 * outcome and the status text only on the stage. The loading text depends on the stage while
 * waiting, but only on the outcome once the stage is resolved.
 */
package p.haeg.adnetwork

import androidx.annotation.DrawableRes
import com.mibefen.sdk.R

enum class IntegrationStatus {
    WAITING_INIT,
    WAITING_IMPRESSION,
    WAITING_TIME_LIMIT,
    SUCCESS_INIT,
    SUCCESS_IMPRESSION,
    SUCCESS_TIME_LIMIT,
    FAILURE_INIT,
    FAILURE_IMPRESSION,
    FAILURE_TIME_LIMIT;

    @DrawableRes
    fun getIconRes(): Int {
        // As a when expression, this must be exhaustive, so any new constant fails to compile
        // until it is mapped here and in both text methods.
        return when (this) {
            WAITING_INIT, WAITING_IMPRESSION, WAITING_TIME_LIMIT -> R.drawable.ah_ic_warning
            SUCCESS_INIT, SUCCESS_IMPRESSION, SUCCESS_TIME_LIMIT -> R.drawable.ah_ic_check
            FAILURE_INIT, FAILURE_IMPRESSION, FAILURE_TIME_LIMIT -> R.drawable.ah_ic_error
        }
    }

    fun getStatusText(): MibeFenText {
        return MibeFenText.ResourceText(
            textRes = when (this) {
                WAITING_INIT, SUCCESS_INIT, FAILURE_INIT -> R.string.ah_integration_status
                WAITING_IMPRESSION, SUCCESS_IMPRESSION, FAILURE_IMPRESSION -> R.string.ah_impression_recorded
                WAITING_TIME_LIMIT, SUCCESS_TIME_LIMIT, FAILURE_TIME_LIMIT -> R.string.ah_time_limit_status
            }
        )
    }

    fun getLoadingText(): MibeFenText {
        return MibeFenText.ResourceText(
            textRes = when (this) {
                // Example: WAITING_IMPRESSION shows the impression-waiting text, while
                // SUCCESS_IMPRESSION shares the generic success text with the other stages.
                WAITING_INIT -> R.string.ah_waiting_for_ad_load
                WAITING_IMPRESSION -> R.string.ah_waiting_for_an_impression
                WAITING_TIME_LIMIT -> R.string.ah_waiting_for_display
                SUCCESS_INIT, SUCCESS_IMPRESSION, SUCCESS_TIME_LIMIT -> R.string.ah_successful
                FAILURE_INIT, FAILURE_IMPRESSION, FAILURE_TIME_LIMIT -> R.string.ah_failure
            }
        )
    }
}
