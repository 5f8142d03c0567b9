/*
 * Parses the SDK config data on each call and returns null while sdkContext is null.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.internal.ConfigParser
import io.bidmachine.rendering.RenderingSdk

object ConfigProvider : () -> Any? {
    override fun invoke(): Any? = RenderingSdk.sdkContext?.let { ConfigParser.parse(it.configData) }
}
