/*
 * Downloads the body at an HTTPS URL on a background thread, saves it as a file in the given
 * directory and reports the outcome to a DownloadFinishedListener on the main thread.
 * doInBackground takes the URL as its first argument, writes the file and returns whether every
 * step succeeded. onPostExecute then either reports a failure with a localized error, or finds the
 * saved file by name and passes it to onDownloadSuccess. The contentType given to the constructor
 * is passed back in either callback, so one listener can tell several downloads apart. fileName is
 * shared between the two phases: doInBackground may rename it, and onPostExecute looks up the
 * renamed value.
 */
package com.renlevia.infiniti.connect.model.util;

import android.os.AsyncTask;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.commons.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadFileTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Both timeouts are in milliseconds, so connecting and each read may each wait up to 15
     * seconds.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    private static final String REQUEST_METHOD = "GET";
    private static final String TAG = DownloadFileTask.class.getSimpleName();
    private final File directory;
    private final DownloadFinishedListener downloadFinishedListener;
    /**
     * Not final because doInBackground may change a .txt extension to .json, and onPostExecute
     * must search for that same changed name.
     */
    private String fileName;
    private int contentType;

    /**
     * Constructor to initialize parameters
     *
     * @param directory                directory the downloaded file is written to
     * @param downloadFinishedListener listener notified when the download finishes
     * @param fileName                 name of the file to write
     * @param contentType              type passed back to the listener
     */
    public DownloadFileTask(File directory, DownloadFinishedListener downloadFinishedListener,
            String fileName, int contentType) {
        this.directory = directory;
        this.downloadFinishedListener = downloadFinishedListener;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // Only the first argument is read, so execute must be given at least one URL string.
        String stringUrl = strings[0];
        boolean isFileDownloaded = false;
        OutputStream output = null;
        HttpsURLConnection connection = null;
        BufferedReader streamReader = null;
        try {
            URL myUrl = new URL(stringUrl);
            // The cast requires the URL to use the https scheme.
            connection = (HttpsURLConnection) myUrl.openConnection();
            connection.setRequestMethod(REQUEST_METHOD);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setConnectTimeout(CONNECTION_TIMEOUT);

            connection.connect();

            // Text files are stored with a .json extension
            if (fileName.contains(".txt")) {
                fileName = fileName.replace(".txt", ".json");
            }
            output = new FileOutputStream(new File(directory, fileName));
            streamReader = new BufferedReader(new InputStreamReader(connection
                    .getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String inputStr;
            // readLine strips line terminators, so the lines are joined with no separator; a body
            // of "{" and "}" on two lines is saved as "{}".
            while ((inputStr = streamReader.readLine()) != null) {
                stringBuilder.append(inputStr);
            }
            // getBytes encodes with the platform default charset.
            output.write(stringBuilder.toString().getBytes());
            isFileDownloaded = true;
        } catch (IOException e) {
            Print.printStackTrace(e);
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    Print.printStackTrace(e);
                    // A failed flush or close may leave the file incomplete, so the download is
                    // reported as failed even after the write call returned.
                    isFileDownloaded = false;
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    Print.printStackTrace(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return isFileDownloaded;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // onPostExecute runs on the main thread, so both listener callbacks are delivered there.
        if (!aBoolean) {
            SXMTelematicsError error = new SXMTelematicsError(SXMTelematicsApplication
                    .getInstance().getString(R.string.err_unable_to_download_file));
            downloadFinishedListener.onDownloadFailure(error, contentType);
            return;
        }
        // Look up the downloaded file in the directory and hand it to the listener.
        File[] files = directory.listFiles();
        // Names are compared ignoring case; if no file in the directory matches, neither callback
        // is called.
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(fileName)) {
                downloadFinishedListener.onDownloadSuccess(file, contentType);
                return;
            }
        }
    }

    /**
     * Callbacks are made from onPostExecute, and type carries the contentType given to the task.
     */
    public interface DownloadFinishedListener {

        void onDownloadSuccess(File file, int type);

        void onDownloadFailure(SXMTelematicsError error, int type);
    }
}
