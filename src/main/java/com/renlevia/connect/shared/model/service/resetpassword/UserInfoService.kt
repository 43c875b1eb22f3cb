/*
 * Describes a user-info lookup by email and token that reports a UserInfoResponse or an
 * SXMTelematicsError through a callback.
 */
package com.renlevia.connect.shared.model.service.resetpassword

import com.renlevia.connect.shared.model.entities.response.resetpassword.UserInfoResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface UserInfoService {
    fun getUserInfo(
        email: String,
        token: String,
        conversationId: String,
        userInfoServiceCallback: UserInfoServiceCallback
    )

    /**
     * Callback methods accept a nullable conversationId even though getUserInfo requires one.
     */
    interface UserInfoServiceCallback {
        fun onUserInfoSuccess(
            userInfoResponse: UserInfoResponse,
            conversationId: String?
        )

        fun onUserInfoFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }
}
