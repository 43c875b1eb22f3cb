package com.renlevia.infiniti.connect.model.service;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.contentful.TermsOfUseResponseMaster;

import java.util.LinkedHashMap;

/**
 * The interface Contentful service.
 */
public interface ContentfulService {
    /**
     * Gets html data.
     *
     * @param spaceId    the Contentful space id
     */
    void getHTMLData(String spaceId, LinkedHashMap<String, String> stringLinkedHashMap, String conversationId, int requestFilesType, ContentfulCallback ContentfulCallback);

    /**
     * Both methods take the conversationId and requestFilesType that getHTMLData also takes, so
     * one receiver can tell results of several requests apart.
     */
    interface ContentfulCallback {

        /**
         * On html data failure.
         *
         * @param sxmTelematicsError the sxm telematics error
         * @param conversationId     the conversation id
         */
        void onHTMLDataFailure(SXMTelematicsError sxmTelematicsError, String conversationId, int requestFilesType);

        /**
         * On html file success.
         *
         * @param filesArrayResponseMaster the files array response master
         * @param conversationId           the conversation id
         */
        void onHTMLFileSuccess(TermsOfUseResponseMaster filesArrayResponseMaster, String conversationId, int requestFilesType);

    }
}
