/*
 * Service lifecycle states; match text by value, since some strings, such as STOPPED's, differ
 * from the entry name.
 */
package com.renlevia.connect.shared.commons.constants

enum class ServiceStatesEnum(val value: String){
    READY("Ready"),
    STARTING("Starting"),
    STARTED("Started"),
    STOPPED("Stopping"),
    STOP_FAILED("Stop_Failed"),
    LOCKED("Locked"),
    FAILED("Failed"),
    START_FAILED("Start_Failed"),
    FAILED_TIME_OUT("Failed_Time_Out"),
    HIDE("Hide"),
}
