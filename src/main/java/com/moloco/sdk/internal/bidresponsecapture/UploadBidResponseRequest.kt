/*
 * Request body for a bid-response upload: the raw response text, its error code and an optional
 * publisher ID that defaults to null, each under a snake_case field name.
 */
package com.moloco.sdk.internal.bidresponsecapture

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moloco.sdk.internal.bidresponsecapture.BidResponseUploaderImpl.UploadBidResponseRequest")
internal data class UploadBidResponseRequest(
    @SerialName("raw_bid_response")
    val rawBidResponse: String,
    @SerialName("error_code")
    val errorCode: Int,
    @SerialName("publisher_id")
    val publisherId: String? = null,
)
