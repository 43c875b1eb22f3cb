/*
 * Pairs a request for HTML page data, keyed by page id, with a view that supplies conversation id,
 * space id, server date and query values per page, then receives the file or the error for that
 * same page id.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract;

import java.io.File;
import java.util.LinkedHashMap;

public interface ContentfulContract {
    interface UserActionListener {
        void getHTMLData(boolean showLoading,int pageId);
    }

    interface View extends SXMPollingContract.View {
         String getConversationId() ;

         String getSpaceId() ;

         void onHTMLFileSuccess(File formFile, String conversationId,int pageId);

         void onHTMLFileFailure(SXMTelematicsError error,int pageId);

         String getServerDate();

        /**
         * A LinkedHashMap keeps insertion order, so query entries come out in the order they were
         * added.
         */
        LinkedHashMap<String, String> getQueryMap(int pageId);
    }
}
