/*
 * Receives HTML markup as a string result and passes it to an HtmlLoadTask on the main thread.
 * Mode 1 rejects empty markup and schedules the prepare step; any other mode schedules the direct
 * load step. Errors reach the owner unchanged in both modes.
 */
package io.bidmachine.rendering.internal.adform.html

import io.bidmachine.rendering.ResultCallback
import io.bidmachine.rendering.utils.MainThreadRunner
import io.bidmachine.util.AdError2

internal class HtmlResultCallback(
    private val owner: MraidAdController,
    private val mode: Int,
) : ResultCallback<String> {
    override fun onSuccess(result: String) {
        when (mode) {
            1 -> {
                // An empty string counts as failure here, so no task is posted for it.
                if (result.isEmpty()) {
                    owner.reportError(AdError2("Adm is null or empty"))
                } else {
                    MainThreadRunner.post(HtmlLoadTask(owner, result, /* mode = */ 1))
                }
            }
            else -> {
                MainThreadRunner.post(HtmlLoadTask(owner, result, /* mode = */ 0))
            }
        }
    }

    override fun onError(error: AdError2) {
        when (mode) {
            1 -> {
                owner.reportError(error)
            }
            else -> {
                owner.reportError(error)
            }
        }
    }
}
