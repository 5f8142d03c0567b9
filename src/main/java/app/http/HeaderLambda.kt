/*
 * Implements a two-argument block whose behaviour depends on `kind`. Kind 0 copies one header pair
 * onto the stored `HttpURLConnection`. Any other kind builds a composable lambda from a style
 * object and returns it inside a balanced pair of composer calls.
 */
package app.http

import app.functions.ComposeBlock
import app.protocol.TokenType
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.moloco.sdk.internal.M
import com.moloco.sdk.internal.N_2
import com.moloco.sdk.internal.ortb.model.d
import com.moloco.sdk.internal.s_2
import java.net.HttpURLConnection

/**
 * `skipLength` has two uses: in kind 0 it filters out `Content-Length`, and in the other branch it
 * suppresses the content.
 */
class HeaderLambda(val kind: Int, val target: Any?, val skipLength: Boolean) :
    ComposeBlock {
  override fun invoke(p1: Any?, p2: Any?): Any? =
      when (this.kind) {
        0 -> {
          val key = p1 as String
          val value = p2 as String
          // `addRequestProperty` adds a value to any already set for the same key rather than
          // replacing it.
          if (this.skipLength) {
            TokenType.names
            // Content-Length is left out when requested
            if (key != "Content-Length") {
              (this.target as HttpURLConnection).addRequestProperty(key, value)
            }
          } else {
            (this.target as HttpURLConnection).addRequestProperty(key, value)
          }
          Unit
        }
        else -> {
          // `p1` must be a `Composer`; `p2` must be a `Number`, and its value is not used.
          val composer = p1 as Composer
          (p2 as Number).toInt()
          composer.B(-874204308)
          val nativeBarerField = ComposerKt.a
          // `content` is null when `skipLength` is true or when `target.e` is null; the inner
          // composer pair then never runs.
          val content: ComposableLambdaImpl? =
              (if (!this.skipLength) (this.target as d).e else null)?.let { style ->
                val alignment = s_2.a(style.d, style.e)
                val bannerPadding = style.c
                // One value, `style.c`, pads all four sides.
                val padding =
                    PaddingValuesImpl(bannerPadding, bannerPadding, bannerPadding, bannerPadding)
                val shape = style.g
                // `N_2.a` stands in when `style.g` is null.
                val color = shape?.a ?: N_2.a

                composer.B(959702933)

                val myRestTarget = style.f
                val carouselPerformanceMetrics = style.b
                val smokeState = style.a

                val expressions =
                    M(alignment, padding, carouselPerformanceMetrics, smokeState, myRestTarget, color)

                // The composable lambda is keyed by a fixed constant and holds the six values
                // gathered above; `J` closes the inner `B`.
                val impl = ComposableLambdaKt.b(composer, -927135997, expressions)
                composer.J()
                impl
              }
          // Balances the earlier `B(-874204308)` on every path, whether or not content was built.
          composer.J()
          content
        }
      }
}
