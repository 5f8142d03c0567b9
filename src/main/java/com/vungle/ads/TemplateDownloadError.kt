/*
 * Builds a VungleError with reason TEMPLATE_DOWNLOAD_ERROR, the given message, and null.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

internal class TemplateDownloadError(msg: String) : VungleError(Sdk.SDKError.Reason.TEMPLATE_DOWNLOAD_ERROR, msg, null)
