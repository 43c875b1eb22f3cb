/*
 * Answers each request from a JSON asset whose path mirrors the URL path and query, wrapped as a
 * successful Retrofit response. createFileName builds the asset name and execute opens that name
 * from the context's assets. A missing asset surfaces as an IOException from open, and the caller
 * receives it.
 */
package com.renlevia.connect.shared.commons.util.mock.responsefetcher;

import android.content.Context;
import android.net.Uri;

import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.util.mock.utils.TypedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Set;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class DefaultResponseFetcher implements ResponseFetcher {

    private Context context;

    public DefaultResponseFetcher(Context context) {
        this.context = context;
    }

    @Override
    public String createFileName(Request request) throws MalformedURLException {
        URL requestedUrl = new URL(request.getUrl());
        Uri uri = Uri.parse(requestedUrl.toString());
        StringBuilder filename = new StringBuilder(requestedUrl.getPath());
        Set<String> args = uri.getQueryParameterNames();
        if(args.size() > 0) {
            StringBuilder argumentList = new StringBuilder("/");
            for(String arg: args) {
                argumentList.append(arg);
                argumentList.append( "=");
                argumentList.append(uri.getQueryParameter(arg));
            }
            filename.append(argumentList);
        }
        filename.append(RESPONSE_JSON);
        // Drops the leading slash of the URL path, because asset names are relative. A URL with an
        // empty path yields just "response.json".
        return filename.substring(1);
    }

    @Override
    public Response execute(Request request) throws IOException {

        String fileName = createFileName(request);
        InputStream inputStream = context.getAssets().open(fileName);
        String mimeType = URLConnection.guessContentTypeFromStream(inputStream);
        // The bytes currently available are used as the body length. The status is always success,
        // and the header list is empty.
        TypedInput body = new TypedInputStream( mimeType, inputStream.available(), inputStream);
        return new Response(request.getUrl(), SXMTelematicsConstants.HTTP_STATUS_SUCCESS, "reason", new ArrayList<Header>(), body);
    }
}
