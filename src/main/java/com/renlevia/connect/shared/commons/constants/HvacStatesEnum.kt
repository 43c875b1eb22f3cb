/*
 * HVAC states; ON and OFF each have matching error and success entries, and values are mixed-case
 * text with spaces.
 */
package com.renlevia.connect.shared.commons.constants

enum class HvacStatesEnum(val value: String){
    ON("On"),
    OFF("Off"),
    LOADING("Loading"),
    ERROR_ON("Error On"),
    ERROR_OFF("Error Off"),
    SUCCESS_ON("Success On"),
    SUCCESS_OFF("Success Off"),
    SKELETON_VIEW("SKELETON"),
  }
