/*
 * Light and horn command kinds plus command progress states, each with a lowercase snake_case
 * value.
 */
package com.renlevia.connect.shared.commons.constants

enum class RemoteLightsEnum(val value: String) {
    ONLY_LIGHT("light_only"),
    HORN_LIGHT("horn_light"),
    COMMAND_LOADING("only_lights_loading"),
    COMMAND_SUCCESS("command_success"),
    COMMAND_ERROR("command_failed")
}
