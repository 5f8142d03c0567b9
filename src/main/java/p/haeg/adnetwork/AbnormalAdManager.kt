package p.haeg.adnetwork

import com.mibefen.sdk.network.endpoints.AbnormalAdEndpoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AbnormalAdManager {
    private val abNormalDataHandler: NoResolution by lazy { NoResolution.getInstance() }

    /**
     * Sends pending abnormal ad data in batches.
     *
     * Batches are fetched and sent while the scope is active and the retry flag is set. The flag
     * takes the value delivered with each batch and is set again when a send fails. Sending stops
     * when no batch is left; a FAILURE_AND_STOP response cancels the scope.
     */
    fun sendData(dispatcher: CoroutineDispatcher) {
        AppScopes.getSharedScope().launch(dispatcher) {
            var shouldRetry = true
            while (isActive && shouldRetry) {
                val data = abNormalDataHandler.fetchAbNormalAdsToSend()
                // An empty batch ends the loop whatever the retry flag holds.
                if (data.second.isEmpty()) {
                    break
                }
                shouldRetry = data.first
                val list = data.second
                RequestSender.send(
                    AbnormalAdEndpoint(
                        list
                    )
                ) { status, _, _ ->
                    when (status) {
                        // Only accepted batches are deleted. Failed batches are left stored and
                        // can be fetched again.
                        RequestStatus.SUCCESS -> abNormalDataHandler.deleteAbNormalAds(data.second)
                        RequestStatus.FAILURE -> {
                            shouldRetry = true
                        }
                        // This cancels the launched coroutine, so isActive turns false and the
                        // loop exits at its next check.
                        RequestStatus.FAILURE_AND_STOP -> cancel()
                        else -> Unit
                    }
                }
            }
        }
    }

    fun updateReturnToAppTimestamp(
        timestamp: Long,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        AppScopes.getSharedScope().launch(dispatcher) {
            // The default dispatcher is IO, and the caller does not wait for the update.
            abNormalDataHandler.updateReturnToAppTimestamp(timestamp)
        }
    }
}
