package io.bidmachine.rendering.utils

import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.EngagedClickType

import java.util.Locale

/**
 * Classifies an ad markup (ADM) string to determine its likely type.
 * This is a heuristic check based on common markers for playable ads and interactive HTML.
 */
internal object EngagedClickClassifier {

    // Markers strongly associated with playable ad frameworks or their specific configurations.
    // These are checked case-insensitively.
    private val playableMarkers: List<String> = listOf(
        "appdata.playable",
        "\"type\":\"p\"",
        "playable_click",
        "engaged_click_tracker",
        "tmlPlay",
        "window.dapi",
        "playable.js",
        "asset_provider=luna",
        "af_ad_type=playable",
        "af_ad_format=playable",
        "game.js",
        "playableInteraction",
        "playablefactory"
    ).map { it.lowercase(Locale.ROOT) }

    // Markers indicating general interactive HTML content that isn't necessarily a full playable.
    // These are checked case-insensitively.
    private val htmlMarkers: List<String> = listOf(
        "<canvas",
        "webgl",
        "requestAnimationFrame",
        "ontouchstart",
        "phaser",
        "pixi",
        "cocos",
        "createjs",
        "playcanvas",
        "three.js",
        "bamAdConfig"
    ).map { it.lowercase(Locale.ROOT) }

    // Regex patterns to detect addEventListener calls for touch or pointer events.
    // Pre-compiled for efficiency.
    private val scriptRegexes: List<Regex> = listOf(
        Regex("addeventlistener\\s*\\(\\s*[\"'`]?(touch|pointer)")
    )

    // Pattern to find script tags linking to external sources.
    private val scriptSrcPattern: Regex = Regex("<script[^>]*src\\s*=\\s*[\"']?http")

    /**
     * Determines the type of engaged click (if any) based on markers in the ad markup.
     *
     * @param adm The ad markup string to classify.
     * @return A [CreativeProfileInfo] indicating the detected type.
     * @see EngagedClickType
     */
    fun classify(adm: String): CreativeProfileInfo {
        // The markers were lowercased when built, so these contains() checks match regardless of
        // case.
        val admLower = adm.lowercase()

        // Highest Priority: Check for strong playable markers.
        if (playableMarkers.any { admLower.contains(it) }) {
            // The checks run in priority order and the first hit wins, so markup with both
            // playable and canvas markers counts as playable.
            return CreativeProfileInfo(EngagedClickType.LIKELY_PLAYABLE, level = 2)
        }

        // Second Priority: Check for general interactive HTML markers.
        if (htmlMarkers.any { admLower.contains(it) }) {
            return CreativeProfileInfo(EngagedClickType.INTERACTIVE_HTML, level = 2)
        }

        // Third Priority: Check for specific script regex patterns.
        if (scriptRegexes.any { it.containsMatchIn(admLower) }) {
            return CreativeProfileInfo(EngagedClickType.INTERACTIVE_HTML, level = 2)
        }

        // Lowest Priority: Check for external script sources if the ADM is relatively small.
        if (admLower.length <= 1500 && scriptSrcPattern.containsMatchIn(admLower)) {
            return CreativeProfileInfo(EngagedClickType.INTERACTIVE_HTML, level = 2)
        }

        // If no conditions are met, return a default "none" result.
        return CreativeProfileInfo.NONE
    }
}
