/*
 * Slides a view along one axis by animating its translation relative to the offsets captured by
 * saveState. Before an enter, applyState moves the view off to one side. createAnimator then
 * animates it back to the saved offset on enter, or out to an off-view offset on exit.
 * restoreState puts the saved offset back. With SlideAnchor.Screen, the distance also takes the
 * view's rounded bounds into account, so the view moves past more than just its own size.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import com.google.android.gms.internal.measurement.Q7

import io.bidmachine.util.BidMachineUtils

internal class SlideEffect(
    private val direction: SlideDirection,
    private val anchor: SlideAnchor,
) : AnimationEffect {

    /**
     * Base offsets that every target is added to. saveState must run before applyState or
     * createAnimator, or the targets are measured from 0F.
     */
    private var savedTranslationX = 0F
    private var savedTranslationY = 0F

    override fun createAnimator(view: View, isEnter: Boolean): Animator? =
        when (direction) {
            SlideDirection.Left -> {
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_X,
                    savedTranslationX + if (isEnter) {
                        0F
                    } else {
                        // The Screen anchor also subtracts the bounds' left. For example, width
                        // 200, bounds left 50 and saved offset 0 give a target of -250, against
                        // -200 for the other anchor.
                        if (anchor == SlideAnchor.Screen) {
                            (-view.width - BidMachineUtils.getBoundsRoundedUp(view).left).toFloat()
                        } else {
                            -view.width.toFloat()
                        }
                    }
                )
            }

            SlideDirection.Right -> {
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_X,
                    savedTranslationX + if (isEnter) {
                        0F
                    } else {
                        if (anchor == SlideAnchor.Screen) {
                            // When Q7.j returns null, the Screen anchor falls back to the view
                            // width. Otherwise the distance is that result's width minus the
                            // bounds' left, e.g. 1080 - 50 = 1030.
                            val container = Q7.j(view)
                            if (container != null) {
                                (container.width - BidMachineUtils.getBoundsRoundedUp(view).left).toFloat()
                            } else {
                                view.width.toFloat()
                            }
                        } else {
                            view.width.toFloat()
                        }
                    }
                )
            }

            SlideDirection.Top -> {
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_Y,
                    savedTranslationY + if (isEnter) {
                        0F
                    } else {
                        // Vertical counterpart of the Left case, using height and the bounds' top
                        // instead of width and left.
                        if (anchor == SlideAnchor.Screen) {
                            (-view.height - BidMachineUtils.getBoundsRoundedUp(view).top).toFloat()
                        } else {
                            -view.height.toFloat()
                        }
                    }
                )
            }

            SlideDirection.Bottom -> {
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_Y,
                    savedTranslationY + if (isEnter) {
                        0F
                    } else {
                        if (anchor == SlideAnchor.Screen) {
                            // Same fallback as the Right case, using heights: a Q7.j result height
                            // of 1920 and a bounds top of 300 give 1620.
                            val container = Q7.j(view)
                            if (container != null) {
                                (container.height - BidMachineUtils.getBoundsRoundedUp(view).top).toFloat()
                            } else {
                                view.height.toFloat()
                            }
                        } else {
                            view.height.toFloat()
                        }
                    }
                )
            }
        }

    override fun isAnimatedOnEnter(): Boolean = true

    override fun isAnimatedOnExit(): Boolean = true

    override fun saveState(view: View) {
        savedTranslationX = view.translationX
        savedTranslationY = view.translationY
    }

    /**
     * Only the axis this direction moves on is reset; the other translation keeps whatever value
     * it currently has.
     */
    override fun restoreState(view: View) {
        when (direction) {
            SlideDirection.Left, SlideDirection.Right -> {
                view.translationX = savedTranslationX
            }
            SlideDirection.Top, SlideDirection.Bottom -> {
                view.translationY = savedTranslationY
            }
        }
    }

    // Places the view on the side opposite to the slide direction before entering.
    override fun applyState(view: View, isEnter: Boolean) {
        // Enter start offsets mirror the exit offsets of the opposite direction, so a Left slide
        // starts where a Right exit ends and animates back to the saved offset. With isEnter
        // false, the view returns to the saved offset.
        when (direction) {
            SlideDirection.Left -> {
                // Example with the Screen anchor, a Q7.j result width of 1080, bounds left 50 and
                // saved offset 0: the view starts at 1030 before sliding left to 0.
                view.translationX = savedTranslationX + if (isEnter) {
                    if (anchor == SlideAnchor.Screen) {
                        val container = Q7.j(view)
                        if (container != null) {
                            (container.width - BidMachineUtils.getBoundsRoundedUp(view).left).toFloat()
                        } else {
                            view.width.toFloat()
                        }
                    } else {
                        view.width.toFloat()
                    }
                } else {
                    0F
                }
            }

            SlideDirection.Right -> {
                // Starts past the left side: width 200 and bounds left 50 give -250 with the
                // Screen anchor, and -200 otherwise.
                view.translationX = savedTranslationX + if (isEnter) {
                    if (anchor == SlideAnchor.Screen) {
                        (-view.width - BidMachineUtils.getBoundsRoundedUp(view).left).toFloat()
                    } else {
                        -view.width.toFloat()
                    }
                } else {
                    0F
                }
            }

            SlideDirection.Top -> {
                view.translationY = savedTranslationY + if (isEnter) {
                    if (anchor == SlideAnchor.Screen) {
                        val container = Q7.j(view)
                        if (container != null) {
                            (container.height - BidMachineUtils.getBoundsRoundedUp(view).top).toFloat()
                        } else {
                            view.height.toFloat()
                        }
                    } else {
                        view.height.toFloat()
                    }
                } else {
                    0F
                }
            }

            SlideDirection.Bottom -> {
                // Starts above the view's place: height 300 and bounds top 100 give -400 with the
                // Screen anchor, and -300 otherwise.
                view.translationY = savedTranslationY + if (isEnter) {
                    if (anchor == SlideAnchor.Screen) {
                        (-view.height - BidMachineUtils.getBoundsRoundedUp(view).top).toFloat()
                    } else {
                        -view.height.toFloat()
                    }
                } else {
                    0F
                }
            }
        }
    }
}
