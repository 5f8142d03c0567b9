/*
 * Error model holding an optional short code and message, plus the command and params it overrides
 * from di0.
 */
package com.inmobi.media.ads.common.models

import androidx.annotation.Keep

import com.inmobi.media.di0

@Keep
class HtmlVideoCommandError(
    val errorCode: Short? = null,
    val errorMsg: String? = null,
    override var command: String? = null,
    override var params: Any? = null
) : di0()
