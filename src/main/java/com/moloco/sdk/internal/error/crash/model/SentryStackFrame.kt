package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * function and inApp have no defaults, so every frame must carry them. The other fields default to
 * null. isNative and inApp are written as native and in_app.
 */
@Suppress("LongParameterList")

@Serializable
public class SentryStackFrame(
    public val function: String,

    public val module: String? = null,

    /**
     * The file name.
     */
    public val filename: String? = null,

    /**
     * The line number.
     */
    public val lineno: Int? = null,

    /**
     * Whether the frame is native code.
     */
    @SerialName("native")
    public val isNative: Boolean? = null,

    /**
     * Whether the frame is part of the application.
     */
    @SerialName("in_app")
    public val inApp: Boolean,
)
