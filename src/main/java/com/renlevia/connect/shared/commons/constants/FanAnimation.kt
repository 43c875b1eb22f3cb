/*
 * Two playback directions for the fan animation.
 */
package com.renlevia.connect.shared.commons.constants

enum class FanAnimation {
    BACKWARDS,
    FORWARD
}
