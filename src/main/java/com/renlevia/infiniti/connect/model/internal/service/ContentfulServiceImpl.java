/*
 * Fetches content for one space from the Contentful service and hands it to a ContentfulCallback.
 * getHTMLData stores its arguments in fields and then calls the inherited request; execute reads
 * those fields to build the call through an adapter obtained for the current session id.
 * handleResponse accepts only a body whose includes hold an asset list, and every other outcome
 * goes to handleError.
 */
package com.renlevia.infiniti.connect.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.response.contentful.TermsOfUseResponseMaster;
import com.renlevia.infiniti.connect.model.internal.rest.ContentfulAPI;
import com.renlevia.infiniti.connect.model.service.ContentfulService;

import java.io.IOException;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.client.Response;

public class ContentfulServiceImpl extends SXMTelematicsService<TermsOfUseResponseMaster> implements ContentfulService {

    private ContentfulCallback callback;
    private String spaceId;
    private LinkedHashMap<String, String> requestMap;
    private String conversationId;
    /**
     * Echoed back on both success and failure, so the caller can tell which content request an
     * answer belongs to.
     */
    private int contentType;

    @Override
    public void getHTMLData(String spaceId, LinkedHashMap<String, String> requestMap, String conversationId, int contentType, ContentfulCallback callback) {
        // These fields are set before request because execute reads them; a later call on the same
        // instance overwrites them.
        this.spaceId = spaceId;
        this.requestMap = requestMap;
        this.conversationId = conversationId;
        this.contentType = contentType;
        this.callback = callback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(TermsOfUseResponseMaster responseEntity, Response retrofitResponse, String conversationId) {

        // A body without includes, or without an asset list, counts as a failure and is reported
        // with an error built from an empty message.
        if (responseEntity.getIncludes() != null && responseEntity.getIncludes().getAssetList() != null)
            callback.onHTMLFileSuccess(responseEntity, this.conversationId, contentType);
        else
            handleError(new SXMTelematicsError(""), conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        callback.onHTMLDataFailure(sxmTelematicsError, conversationId, contentType);
    }

    @Override
    protected void execute(Callback<TermsOfUseResponseMaster> callback) {
        try {
            SXMSessionManager.getSessionManager()
                    .getContentFulRestAdapter(SXMSessionManager.getSessionManager().getSessionId())
                    .create(ContentfulAPI.class)
                    .getContentfulData(spaceId, requestMap, callback);
        } catch (IOException ioe) {
            // On IOException the trace is printed and the failure callback fires.
            Print.printStackTrace(ioe);
            handleError(new SXMTelematicsError(""), this.conversationId);
        }
    }
}
