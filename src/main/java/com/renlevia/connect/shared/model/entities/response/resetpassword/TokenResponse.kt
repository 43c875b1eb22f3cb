/*
 * Holds token fields named in snake_case, with expires_in typed as String.
 */
package com.renlevia.connect.shared.model.entities.response.resetpassword

data class TokenResponse(
        val access_token : String,
        val scope : String,
        val id_token : String,
        val token_type : String,
        val expires_in : String
) {
}
