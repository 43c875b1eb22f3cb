package com.renlevia.infiniti.connect.fragments

/**
 * Private top-level, so only this file can see it.
 */
private const val CAR_FOUND_SUCCESS = "car_found_success"
/**
 * Public top-level, so any file in the module shares this exact tag string.
 */
const val PHONE_OUT_OF_REGION_DIALOG = "tag_phone_out_of_region"
