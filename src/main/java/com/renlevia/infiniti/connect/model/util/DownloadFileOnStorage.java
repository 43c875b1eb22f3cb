/*
 * Downloads one URL with a GET request on a background thread and streams the body into a file,
 * then reports on the main thread through DownloadFinishedListener. The File passed as directory
 * is opened as the output file itself and is also what onDownloadSuccess receives; a failure is
 * reported as an SXMTelematicsError built from a string resource.
 */
package com.renlevia.infiniti.connect.model.util;

import android.content.Context;
import android.os.AsyncTask;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.commons.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileOnStorage extends AsyncTask<String, Void, Boolean> {

    private static final String REQUEST_METHOD = "GET";

    private final DownloadFinishedListener downloadFinishedListener;
    private final File directory;
    private final Context ctx;
    public interface DownloadFinishedListener {

        void onDownloadSuccess(File file);

        void onDownloadFailure(SXMTelematicsError error);
    }

    public DownloadFileOnStorage(Context ctx, DownloadFinishedListener downloadFinishedListener, File directory) {
        this.ctx = ctx;
        this.downloadFinishedListener = downloadFinishedListener;
        this.directory = directory;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String stringUrl = params[0];
        boolean isFileDownloaded;
        OutputStream output = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {

            // The output file is created or truncated before connecting, so a failed download
            // still leaves an empty or partial file behind.
            output = new FileOutputStream(directory);
            URL myUrl = new URL(stringUrl);
            connection = (HttpURLConnection) myUrl
                    .openConnection();
            connection.setRequestMethod(REQUEST_METHOD);
            // An HTTP error status makes getInputStream throw an IOException, which is reported as
            // a failed download.
            connection.connect();
            in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int len1;

            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 1024 bytes is written as it is received.
            while ((len1 = in.read(buffer)) > 0) {
                output.write(buffer, 0, len1);
            }

            isFileDownloaded = true;

        } catch (IOException e) {
            Print.printStackTrace(e);
            isFileDownloaded = false;

        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException ignored) {
                Print.printStackTrace(ignored);
            }
            if (null != connection) {
                connection.disconnect();
            }
            try {
                if (null != output) {
                    output.close();
                }
            } catch (IOException ignored) {
                Print.printStackTrace(ignored);
                // A failure while closing the output can lose buffered data, so it turns a
                // successful read into a failure, while an error closing the input is only logged.
                isFileDownloaded = false;
            }
        }
        return isFileDownloaded;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (aBoolean) {
            downloadFinishedListener.onDownloadSuccess(directory);

        } else {
            SXMTelematicsError error = new SXMTelematicsError(ctx.getString(R.string.err_unable_to_download_file));
            downloadFinishedListener.onDownloadFailure(error);
        }
    }
}
