package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.Contentful.ContentfulResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.LinkedHashMap;

/**
 * The callbacks for this service carry no conversation id, so a caller running several image
 * requests at once must match results to requests some other way. The parameters come in a
 * LinkedHashMap, which keeps their insertion order.
 */
public interface ContentfulImageService {

    /**
     * Gets the contentful images
     * @param conversationId the conversation id of this service call
     * @param contentfulImageCallback the callback that is executed on return
     * @param requestMap the request parameters
     * @param spaceId the Contentful space id of the request
     */
    void getImages(String spaceId, LinkedHashMap<String, String> requestMap, String conversationId, ContentfulImageCallback contentfulImageCallback);

    /**
     * Callback for the service request
     */
    interface ContentfulImageCallback {

        /**
         * The image request was successful.
         *
         * @param contentfulResponse the contentful response index object
         */
        void onContentfulImageSuccess(ContentfulResponse contentfulResponse);

        /**
         * The image request was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         */
        void onContentfulImageFailure(SXMTelematicsError sxmTelematicsError);
    }
}
