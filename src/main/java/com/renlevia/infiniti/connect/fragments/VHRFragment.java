/*
 * Shows a PDF report, in a PDFView, for the first entry of a VHRResponse list passed in through
 * the fragment arguments. Outside demo mode the entry's URL goes to DownloadFileOnStorage. The
 * download writes into a freshly created local file, and its result comes back through
 * onDownloadSuccess or onDownloadFailure. A successful download is opened in the PDFView, with
 * this fragment registered for load and error callbacks. In demo mode a PDF bundled in the assets,
 * picked by the current vehicle's model name, is copied into internal storage and opened instead.
 * The host activity must implement OnVHRInteractionListener, which onCreateView uses to set the
 * toolbar title.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.model.util.DownloadFileOnStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VHRFragment extends AppFragment implements DownloadFileOnStorage.DownloadFinishedListener,
        OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {

    /**
     * Serves both as the log tag and as the analytics name returned by getAnalyticName.
     */
    private static final String TAG = VHRFragment.class.getSimpleName();

    private static final String PARENT_FOLDER = "report_pdf";
    /**
     * The file name is fixed, so every download replaces the previous report at the same path.
     */
    private static final String REPORT_NAME = "vhr_report.pdf";

    private OnVHRInteractionListener mListener;

    private PDFView viewPdf;
    private ProgressBar pbVHR;

    /**
     * Only the first element's URL is ever used; any further entries are ignored.
     */
    private List<VHRResponse> vhrList;

    public VHRFragment() {
        // Required empty public constructor
    }

    public static VHRFragment newInstance(List<VHRResponse> list) {
        VHRFragment fragment = new VHRFragment();
        Bundle args = new Bundle();
        // The list must really be an ArrayList, or this cast throws ClassCastException; the key
        // must match the one read in onCreateView.
        args.putParcelableArrayList("arg_vhr_list", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_vhr, container, false);

        if (getArguments() != null) {
            vhrList = getArguments().getParcelableArrayList("arg_vhr_list");
        }

        // Must run before either loading path, because both of them touch pbVHR and viewPdf.
        initUi(mainView);

        // Relies on mListener, which onAttach has already set or else rejected with an exception.
        setListner();

        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            loadPDF();
        } else {
            readReportFromAssets();
        }

        return mainView;
    }

    private void loadPDF() {
        try {
            // With no entries, the spinner is hidden and an error dialog replaces the download.
            if (CollectionUtil.isNotEmpty(vhrList)) {
                String pdfUrl = vhrList.get(0).getUrl();

                File newFile;
                // Below Android Q the report goes to a report_pdf folder at the external storage
                // root. mkdir simply returns false when the folder already exists. From Q on, the
                // app's private files directory is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String filePath = Environment.getExternalStorageDirectory().toString();
                    File parentFolder = new File(filePath, PARENT_FOLDER);
                    parentFolder.mkdir();

                    newFile = new File(parentFolder, REPORT_NAME);
                } else {
                    newFile = new File(getContext().getFilesDir(), REPORT_NAME);
                }

                // Deleting any earlier report first means the download always writes into a new,
                // empty file.
                if (newFile.exists()) {
                    newFile.delete();
                }

                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The fragment passes itself as the DownloadFinishedListener, so the outcome
                // arrives asynchronously in onDownloadSuccess or onDownloadFailure.
                new DownloadFileOnStorage(getActivity(), this, newFile).execute(pdfUrl);
            } else {
                pbVHR.setVisibility(View.GONE);
                showError(getString(R.string.no_report_available));
            }
        } catch (Exception e) {
            Log.e(TAG, "loadPDF: " + e.getMessage());
        }
    }

    private void setListner() {
        mListener.initToolbar(getString(R.string.vhr));
    }

    private void initUi(View mainView) {
        viewPdf = mainView.findViewById(R.id.iv_vhr);
        pbVHR = mainView.findViewById(R.id.pb_vhr);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnVHRInteractionListener) {
            mListener = (OnVHRInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }

    @Override
    public void onDownloadSuccess(File file) {
        // The download can finish after the fragment has left its activity; getString and the
        // views are unusable then, so the result is dropped.
        if (!isAdded())
            return;

        try {
            openPDF(file);
        } catch (IOException e) {
            Print.printStackTrace(e);
            showError(getString(R.string.no_report_available));
        }
    }

    private void openPDF(File file) throws IOException {
        // The fragment is registered as load, page-error and error listener. FitPolicy.WIDTH
        // scales each page to the view's width, and loadComplete hides the spinner once rendering
        // starts.
        viewPdf.fromFile(file)
                .onLoad(this)
                .onPageError(this)
                .onError(this)
                .autoSpacing(false)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }

    @Override
    public void onDownloadFailure(SXMTelematicsError e) {
        if (!isAdded())
            return;

        pbVHR.setVisibility(View.GONE);
        showError(getString(R.string.no_report_available));
    }

    @Override
    public void loadComplete(int nbPages) {
        pbVHR.setVisibility(View.GONE);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.d(TAG, "onPageError: " + t.getMessage());
    }

    @Override
    public void onError(Throwable t) {
        // A whole-document failure hides the spinner but shows no dialog, only a log entry.
        pbVHR.setVisibility(View.GONE);
        Log.d(TAG, "onError: error loading pdf file");
    }

    private void showError(String message) {
        // The dialog is built with the error title and a back button, under the tag
        // vhr_fragment_error.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.error_title), message);
        builder.positiveButtonText(getString(R.string.back));
        builder.build(getActivity(), "vhr_fragment_error");
    }

    private void readReportFromAssets() {
        // The asset is local, so the spinner is hidden right away instead of waiting for
        // loadComplete.
        pbVHR.setVisibility(View.GONE);

        AssetManager assetManager = getActivity().getAssets();
        try {
            // The asset name is the fixed prefix, then the current vehicle's model name, then
            // .pdf; the same name is used for the copy.
            String fileName = "vhr_report_infiniti_"
                    + SXMAccount.getInstance().getCurrentVehicle().getModelName() + ".pdf";
            File file = new File(getActivity().getFilesDir(), fileName);

            InputStream inputStream = assetManager.open(fileName);
            // openFileOutput writes into getFilesDir() under file.getName(), which is exactly the
            // path held by file, so openPDF reads what was just copied. MODE_PRIVATE overwrites
            // any earlier copy.
            OutputStream outputStream = getActivity().openFileOutput(file.getName(), Context.MODE_PRIVATE);
            copyFile(inputStream, outputStream);
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            openPDF(file);
        } catch (Exception e) {
            Print.printStackTrace(e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as 1024, 1024
     * and 452 bytes. The caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    public interface OnVHRInteractionListener {
        void initToolbar(String title);
    }
}
