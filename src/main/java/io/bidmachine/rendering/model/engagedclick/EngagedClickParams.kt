package io.bidmachine.rendering.model.engagedclick

import io.bidmachine.EngagedClickTrackingObjectImpl

/**
 * Class containing parameters specific to engaged clicks for registration.
 *
 * @property timestamp Time when the engaged click was detected.
 * @property clickSource Source of the click event. Null if not specified.
 * @property creativeProfileInfo Profile information for the creative.
 * @property trackingObject Tracking object data.
 * @property isEngaged Flag indicating user engagement confirmation status.
 */
internal class EngagedClickParams(
    val timestamp: Long,
    val clickSource: ClickSource?,
    val creativeProfileInfo: CreativeProfileInfo,
    val trackingObject: EngagedClickTrackingObjectImpl?,
    val isEngaged: Boolean,
)
