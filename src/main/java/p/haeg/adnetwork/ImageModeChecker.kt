/*
 * Reports an image mode as supported only when the SDK constant class is loadable and the mode is
 * 5, 15 or 50.
 */
package p.haeg.adnetwork

internal object ImageModeChecker {

    fun isSupportedImageMode(imageMode: Int): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")
                && (imageMode == 5
                || imageMode == 15
                || imageMode == 50
                )
    }
}
