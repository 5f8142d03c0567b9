// Stand-in for the ad renderer's DefaultOverlayMargin (package ...internal.webview): the margin of a web ad's bottom-start button, which WebViewSlot passes to its layout factory; 12 dp, the example that WebViewContentFactory's comment gives.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal val DefaultOverlayMargin: Dp = 12.dp
