/*
 * Converts between the engine's analysis results and the adapter-facing verification enums, in
 * both directions. Several inputs collapse onto one output, so converting a value and converting
 * it back can change it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

/**
 * The two explicit failures keep their meaning. Every other result becomes
 * AD_VALIDATED_ON_DISPLAY.
 */
internal fun AdAnalysisResult.toDirectMediationReason(): DirectMediationAdNotVerifyReason {

    return when (this) {
        AdAnalysisResult.UNSUPPORTED_AD_NETWORK -> DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED
        AdAnalysisResult.VERSION_MISMATCH -> DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH
        else -> DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
    }
}


/**
 * The receiver is nullable. A null result, like every value except
 * ANALYZE_WILL_PERFORM_ON_DISPLAY, yields WAIT_FOR_DIAGNOSING.
 */
internal fun AdAnalysisResult?.toVerificationStatus(): VerificationStatus {
    return when (this) {
        AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY -> VerificationStatus.DO_NOT_WAIT
        else -> VerificationStatus.WAIT_FOR_DIAGNOSING
    }
}

/**
 * WAIT_FOR_DIAGNOSING maps to null, and toVerificationStatus turns null back into
 * WAIT_FOR_DIAGNOSING, so both statuses survive a round trip.
 */
internal fun VerificationStatus.toAdAnalysisResult(): AdAnalysisResult? {
    return when (this) {
        VerificationStatus.WAIT_FOR_DIAGNOSING -> null
        VerificationStatus.DO_NOT_WAIT -> AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
    }
}


/**
 * TIMEOUT has no result of its own and becomes ANALYZE_WILL_PERFORM_ON_DISPLAY, so
 * toDirectMediationReason turns it into AD_VALIDATED_ON_DISPLAY, not TIMEOUT.
 */
internal fun DirectMediationAdNotVerifyReason.fromDirectMediationReason(): AdAnalysisResult {

    return when (this) {
        DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED -> AdAnalysisResult.UNSUPPORTED_AD_NETWORK
        DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH -> AdAnalysisResult.VERSION_MISMATCH
        DirectMediationAdNotVerifyReason.TIMEOUT,
        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY -> AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
    }

}
