/*
 * Runs one background unit of work for the task manager: either loading an AdForm or performing a
 * UrlFetcher request. The constructor chosen fixes mode and payload, and run casts payload back
 * according to mode. Exceptions stay inside run. Form load errors go to h.f, and fetch errors
 * become reportError calls on the fetcher. The connection is closed in the finally block after
 * every fetch outcome.
 */
package io.bidmachine.rendering.internal.controller

import com.facebook.appevents.h
import com.safedk.android.internal.partials.BidMachineNetworkBridge
import connections.ConnectionUtils
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.rendering.utils.UrlFetcher
import io.bidmachine.rendering.utils.taskmanager.Task
import io.bidmachine.util.ErrorReason
import requests.UrlUtils
import java.net.HttpURLConnection

// Mode 0 loads an ad element, mode 1 performs the request of a url fetcher.
class HttpTask : Task {
    val mode: Int
    val payload: Any

    constructor(adElement: AdForm) : super(0) {
        mode = 0
        payload = adElement
    }

    constructor(fetcher: UrlFetcher) : super(0) {
        mode = 1
        payload = fetcher
    }

    override fun run() {
        when (mode) {
            0 -> try {
                (payload as AdForm).load()
            } catch (t: Throwable) {
                h.f(t)
            }

            else -> {
                // The connection is declared outside try so finally can reach it, and it stays
                // null if openConnection throws.
                var connection: HttpURLConnection? = null
                val fetcher = payload as UrlFetcher
                try {
                    connection = fetcher.openConnection(UrlUtils.buildUrl(fetcher.url, fetcher.extraHeaders))
                    // A 200 with a request dispatches the result of request.p. A 204, or a 200
                    // without a request, dispatches null. Any other code, such as 500, is reported
                    // with the code and the response message.
                    when (val code = BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(connection)) {
                        HttpURLConnection.HTTP_OK -> {
                            val request = fetcher.request
                            if (request == null) {
                                fetcher.dispatchLoad(null)
                            } else {
                                // A failure while producing the result is reported as an error, so
                                // dispatchLoad is skipped for it.
                                try {
                                    fetcher.dispatchLoad(request.p(connection))
                                } catch (t: Throwable) {
                                    fetcher.reportError(ErrorReason(t))
                                }
                            }
                        }
                        HttpURLConnection.HTTP_NO_CONTENT -> fetcher.dispatchLoad(null)
                        else -> fetcher.reportError(ErrorReason("Server response code - $code ${connection.responseMessage}"))
                    }
                } catch (t: Throwable) {
                    fetcher.reportError(ErrorReason(t))
                } finally {
                    ConnectionUtils.close(connection)
                }
            }
        }
    }
}
