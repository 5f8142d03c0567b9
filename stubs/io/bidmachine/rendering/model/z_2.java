// Stand-in for io.bidmachine.rendering.model.z_2, an obfuscated SDK internal (rendering): a rendering event type.
package io.bidmachine.rendering.model;

public enum z_2 {
    ON_IMPRESSION,
    ON_BILLABLE_IMPRESSION,
    ON_CLICK,
    ON_CLICK_RESOLVED,
    ON_MUTE,
    ON_UNMUTE,
    ON_PAUSE,
    ON_RESUME,
    ON_SKIP,
    ON_CLOSE,
    ON_START,
    ON_FIRST_QUARTILE,
    ON_MIDPOINT,
    ON_THIRD_QUARTILE,
    ON_COMPLETE,
    ON_PROGRESS,
    ON_USE_CUSTOM_CLOSE,
    ON_SCHEDULED,
    ON_NAVIGATE,
    ON_EXPAND,
    ON_COLLAPSE,
    ON_LAYOUT_CHANGED
}
