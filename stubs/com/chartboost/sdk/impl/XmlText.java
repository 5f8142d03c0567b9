// Stand-in for com.chartboost.sdk.impl.XmlText, the Chartboost SDK's text of a VAST element: keeps the text.
package com.chartboost.sdk.impl;

public final class XmlText {
    public final String text;

    public XmlText(String text) {
        this.text = text;
    }
}
