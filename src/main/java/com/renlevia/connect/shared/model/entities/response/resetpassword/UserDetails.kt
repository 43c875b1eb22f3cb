/*
 * Describes a user account; every field is nullable and has no default, so each must be passed,
 * possibly as null, when built directly.
 */
package com.renlevia.connect.shared.model.entities.response.resetpassword

import com.google.gson.annotations.SerializedName

data class UserDetails(
        @SerializedName("_id")
        val id: String?,
        val userName: String?,
        val tenantId: String?,
        val givenName: String?,
        val middleName: String?,
        val accountType: String?,
        val description: String?,
        val accountStatus: String?,
        val passwordLastChanged: String?,
        val effectiveRoles: List<Any>?,
        val effectiveAssignments: List<Any>?,
        val roles: List<Any>?,
        val vehicles: List<Any>?,
        val surname: String?,
        val email: String?,
        val version: String?,
        val surname2: String?
)
