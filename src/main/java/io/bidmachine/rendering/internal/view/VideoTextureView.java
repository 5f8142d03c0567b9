/*
 * A TextureView that, once a positive aspect ratio is set, measures itself to the largest size of
 * that ratio that fits inside its default measurement, and passes each touch event to
 * DetectTouchUtils before normal dispatch.
 */
package io.bidmachine.rendering.internal.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.TextureView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class VideoTextureView extends TextureView {
   public float videoAspectRatio;

   public VideoTextureView(Context context) {
      super(context);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // At zero, the initial value, the default measurement is kept.
      if (this.videoAspectRatio > 0.0F) {
         int measuredWidth = this.getMeasuredWidth();
         int measuredHeight = this.getMeasuredHeight();
         float width = (float)measuredWidth;
         float height = (float)measuredHeight;
         float ratio = this.videoAspectRatio;
         // Shrink the dimension that would overflow the video's aspect ratio.
         if (ratio / (width / height) - 1.0F > 0.0F) {
            // Example: for 500x1000 and a ratio of 16/9, 1.778/0.5-1 is above 0, so the height
            // becomes (int)(500/1.778)=281, giving 500x281; for 1000x500 the else branch sets the
            // width to (int)(500*1.778)=888.
            measuredHeight = (int)(width / ratio);
         } else {
            measuredWidth = (int)(height * ratio);
         }

         // 1073741824 is MeasureSpec.EXACTLY, which fixes both computed sizes.
         super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824));
      }

   }

   public void setVideoAspectRatio(float ratio) {
      // Zero, NaN and infinite ratios are ignored and the previous ratio stays; negative ratios
      // are stored, but onMeasure skips them.
      if (ratio != 0.0F && !Float.isNaN(ratio) && !Float.isInfinite(ratio)) {
         // A layout pass is requested only when the ratio actually changes.
         if (this.videoAspectRatio != ratio) {
            this.videoAspectRatio = ratio;
            this.requestLayout();
         }

      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      DetectTouchUtils.viewOnTouch("io.bidmachine", this, event);
      return super.dispatchTouchEvent(event);
   }
}
