/*
 * Models a reset-password reply with an id, success flag, message and optional version.
 */
package com.renlevia.connect.shared.model.entities.response.resetpassword

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
    @SerializedName("_id")
    val id: String,
    val success: Boolean,
    val message: String,
    val version: String?
)
