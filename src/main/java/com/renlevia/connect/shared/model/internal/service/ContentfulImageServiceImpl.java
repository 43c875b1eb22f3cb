/*
 * Requests Contentful image data for a space and hands the parsed response or an error to a
 * callback. getImages keeps the space id, query map and callback in fields before calling the
 * inherited request. execute gets a Contentful-specific adapter keyed by the current session id
 * and calls getContentfulData with those values. Neither callback method receives the conversation
 * id.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.Contentful.ContentfulResponse;
import com.renlevia.connect.shared.model.internal.rest.ContentfulAPI;
import com.renlevia.connect.shared.model.service.ContentfulImageService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.client.Response;

public class ContentfulImageServiceImpl extends SXMTelematicsService<ContentfulResponse> implements ContentfulImageService {

    private String spaceId;
    /**
     * Iteration order of this map is the caller's insertion order, and the map is passed as given
     * to getContentfulData.
     */
    private LinkedHashMap<String, String> requestMap;
    private ContentfulImageCallback callback;

    @Override
    public void getImages(String spaceId, LinkedHashMap<String, String> requestMap, String conversationId,
                          ContentfulImageCallback callback) {
        this.spaceId = spaceId;
        this.requestMap = requestMap;
        this.callback = callback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(ContentfulResponse responseEntity, Response response, String conversationId) {
        // Only the parsed entity is forwarded; the raw Retrofit response and the conversation id
        // are dropped.
        this.callback.onContentfulImageSuccess(responseEntity);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.callback.onContentfulImageFailure(error);
    }

    @Override
    protected void execute(Callback<ContentfulResponse> callback) {
        try {
            // The session id is read from the same session manager and passed to
            // getContentFulRestAdapter, so the adapter is tied to whatever session is current when
            // execute runs.
            SXMSessionManager.getSessionManager().getContentFulRestAdapter(SXMSessionManager.getSessionManager().getSessionId())
                    .create(ContentfulAPI.class)
                    .getContentfulData(spaceId, requestMap, callback);
        } catch (IOException e) {
            // On IOException the trace is printed and the failure callback fires.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(""), null);
        }
    }
}
