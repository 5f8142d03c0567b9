/*
 * Wraps a publisher analyze listener so that each analysis result reaches it first, and native ads
 * are then also handed to AdTestManager.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

internal class AnalyzeListenerWrapper(
    private val originalListener: AHAnalyzeListener?
    ) : AHAnalyzeListener {

    override fun onAdAnalyzed(result: AdAnalysisResult, info: AdIncidentInfo) {
        // The original listener may be null; native reporting still happens in that case.
        originalListener?.onAdAnalyzed(result, info)
        reportNativeAd(info.getAdFormat(), info.getView())
    }

    private fun reportNativeAd(adFormat: AdFormat, adNativeObject: Any?) {
        // Results for other formats are only forwarded.
        if (adFormat == AdFormat.NATIVE) {
            AdTestManager.handleAnalyzedAd(adNativeObject, AdFormat.NATIVE)
        }
    }
}
