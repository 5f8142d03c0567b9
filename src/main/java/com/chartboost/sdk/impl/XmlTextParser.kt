/*
 * Wraps an element's trimmed text content in XmlText, and returns null when that text is missing
 * or only whitespace.
 */
package com.chartboost.sdk.impl

import org.w3c.dom.Element

internal object XmlTextParser {
    fun parse(element: Element): XmlText? {
        val text = element.textContent?.trim()
        return if (text.isNullOrEmpty()) {
            null
        } else {
            XmlText(text)
        }
    }
}
