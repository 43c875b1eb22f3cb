/*
 * Carries one page of UserDetails results with its count and paging values; every property is
 * nullable, so any of them may be absent.
 */
package com.renlevia.connect.shared.model.entities.response.resetpassword

data class UserInfoResponse (
        var result            : List<UserDetails>?,
        var resultCount        : Int?,
        var pagedResultsCookie  : Any?,
        var totalPagedResultsPolicy : String?,
        var totalPagedResults   : Int?,
        var remainingPagedResults : Int?
)
