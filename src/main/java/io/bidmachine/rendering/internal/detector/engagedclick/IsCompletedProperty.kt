package io.bidmachine.rendering.internal.detector.engagedclick

import M6.m0

/**
 * Unbound reference; call it with an instance to read isCompleted.
 */
internal val IS_COMPLETED = m0::isCompleted
