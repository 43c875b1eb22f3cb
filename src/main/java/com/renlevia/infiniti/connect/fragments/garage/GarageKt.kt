/*
 * Shared string keys for the remote-services screen: the BUTTON_PRESSED values name button taps
 * and the SUCCESS values name completed commands. Because they are top-level const vals, Java code
 * sees them as static final fields of the class that the JvmName annotation names GarageKt.
 */
@file:JvmName("GarageKt")

package com.renlevia.infiniti.connect.fragments.garage

const val REMOTE_SERVICES_SCREEN_REMOTE_START_STOP_BUTTON_PRESSED = "remoteservicesscreenremotestartstopbuttonpressed"

const val REMOTE_SERVICES_SCREEN_REMOTE_DOOR_LOCK_BUTTON_PRESSED = "remoteservicescreenremotedoorlockbuttonpressed"

const val REMOTE_SERVICES_SCREEN_REMOTE_DOOR_UNLOCK_BUTTON_PRESSED = "remoteservicesscreenremotedoorunlockbuttonpressed"

const val REMOTE_SERVICES_SCREEN_REMOTE_HORN_LIGHTS_BUTTON_PRESSED = "remoteservicesscreenremotehornlightsbuttonpressed"

const val REMOTE_SERVICES_SCREEN_REMOTE_LIGHTS_BUTTON_PRESSED = "remoteservicesscreenremotelightsbuttonpressed"

/**
 * The success keys use lowercase words joined by underscores, unlike the run-together button-press
 * keys above.
 */
const val REMOTE_SERVICES_SCREEN_ENGINE_START_SUCCESS = "engine_start_success"

const val REMOTE_SERVICES_SCREEN_ENGINE_STOP_SUCCESS = "engine_stop_success"

const val REMOTE_SERVICES_SCREEN_DOOR_UNLOCK_SUCCESS = "door_unlock_success"

const val REMOTE_SERVICES_SCREEN_DOOR_LOCK_SUCCESS = "door_lock_success"

const val REMOTE_SERVICES_LIGHTS_ONLY_SUCCESS = "lights_only_success"

const val REMOTE_SERVICES_LIGHTS_HORN_SUCCESS = "lights_horn_success"
