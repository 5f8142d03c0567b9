/*
 * A FrameLayout for ad labels that reports every touch it receives to the brand-safety touch
 * detector, tagged "io.bidmachine", before normal dispatch. It also builds ImageViews for label
 * bitmaps, sized from dp values.
 */
package io.bidmachine.nativead.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import io.bidmachine.LabelData
import io.bidmachine.util.dpToPx

class LabelLayout constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Builds an ImageView that is not yet attached, shows data.image scaled to fit, and has its
     * size converted from data.widthDp and data.heightDp to pixels with dpToPx; the caller must
     * add the view to a parent.
     */
    fun createImageView(data: LabelData, leftMargin: Int, rightMargin: Int): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(data.image)
        val layoutParams = LinearLayout.LayoutParams(
            dpToPx(
                data.widthDp,
                imageView.context
            ),
            dpToPx(
                data.heightDp,
                imageView.context
            )
        )
        // leftMargin and rightMargin are used as raw pixels, not converted from dp; top and bottom
        // margins are always 0.
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0)
        imageView.layoutParams = layoutParams
        return imageView
    }


    /**
     * The detector sees each event first, but the return value comes only from the normal
     * FrameLayout dispatch, so reporting does not change which child handles the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("io.bidmachine", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
