/*
 * Static helpers, each forwarding to a single Android or java.time call: receiver registration
 * with an export flag, canvas clipping, font variation settings, ISO date formatting and UTC
 * offset conversion.
 */
package io.bidmachine.rendering.internal.screenshot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class ScreenshotUtils {
   // Flag 2 is Context.RECEIVER_EXPORTED.
   public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      // Returns the first sticky broadcast that matches the filter, or null when there is none.
      return context.registerReceiver(receiver, filter, 2);
   }

   // Flag 4 is Context.RECEIVER_NOT_EXPORTED.
   public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, 4);
   }

   public static void clipOutRect(Canvas canvas, RectF rectF) {
      // Later drawing on this canvas skips the rectangle until the clip is restored.
      canvas.clipOutRect(rectF);
   }

   public static void applyFontVariations(String settings, Paint paint) {
      // The settings string lists variation axes with values, for example 'wght' 700.
      paint.setFontVariationSettings(settings);
   }

   public static String formatLocalDate(LocalDateTime time) {
      // Produces the yyyy-MM-dd form and drops the time of day.
      return time.format(DateTimeFormatter.ISO_LOCAL_DATE);
   }

   public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
      // Keeps the same instant; fields read from the result are in UTC.
      return instant.atOffset(ZoneOffset.UTC);
   }
}
