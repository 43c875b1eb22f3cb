/*
 * Loads content documents (FAQ, terms, privacy policy and similar) for the view by content type,
 * showing a copy from the app's cache directory when one exists and always asking the service for
 * fresh data. getHTMLData records the loading flag and a language prefix, then looks up a cached
 * file through getFile using file names kept per content type in shared preferences.
 * onHTMLFileSuccess stores the prefixed asset names, compares the first asset's updatedAt with a
 * persisted timestamp, and starts one DownloadFileTask per asset when they differ. The showLoading
 * and contentfulLanguage fields carry state between calls, so getHTMLData must run before any
 * callback.
 */
package com.renlevia.infiniti.connect.presenter;

import android.util.Log;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.model.entities.response.contentful.Asset;
import com.renlevia.infiniti.connect.model.entities.response.contentful.TermsOfUseResponseMaster;
import com.renlevia.infiniti.connect.model.internal.service.ContentfulServiceImpl;
import com.renlevia.infiniti.connect.model.service.ContentfulService;
import com.renlevia.infiniti.connect.model.util.DownloadFileTask;
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract;
import com.renlevia.infiniti.connect.presenter.util.PersistentSharedPreferenceUtil;
import com.renlevia.infiniti.connect.model.enums.ContentType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContentfulPresenter implements SXMPresenter, ContentfulContract.UserActionListener,
        ContentfulService.ContentfulCallback, DownloadFileTask.DownloadFinishedListener {

    /**
     * Put in front of each asset URL in onHTMLFileSuccess to build the address handed to the
     * download task.
     */
    private static final String HTTPS_PREFIX = "https:"; //NOSONAR
    /**
     * A weak reference, so every callback reads the view through getContractView and must handle
     * it being null.
     */
    private WeakReference<ContentfulContract.View> weekContractView;

    private ContentfulService service;
    /**
     * The flag from the latest getHTMLData call; every callback checks it before hiding the
     * loading indicator.
     */
    private boolean showLoading;
    /**
     * The language from the query map plus "_" (for example "en" becomes "en_"); it is prefixed to
     * every stored file name and used by getFile to choose the cached file.
     */
    private String contentfulLanguage;

    public ContentfulPresenter(ContentfulContract.View view) {
        this.weekContractView = new WeakReference<>(view);
        service = new ContentfulServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Handles the service response: saves the asset file names for this content type, then
     * downloads every asset only if the content timestamp has changed.
     */
    @Override
    public void onHTMLFileSuccess(TermsOfUseResponseMaster responseEntity, String conversationId, int contentType) {
        ArrayList<String> fileNameList = new ArrayList<>();
        boolean shouldDownloadFile = true;
        ContentfulContract.View view = getContractView();
        if (view == null) {
            return;
        }

        // Names are stored with the language prefix, for example "en_" plus "faq.txt" gives
        // "en_faq.txt", which is what getFile later matches against.
        for (Asset asset : responseEntity.getIncludes().getAssetList()) {
            //Getting all the file names and saving to shared preferences
            fileNameList.add(contentfulLanguage.concat(asset.getFieldsMaster().getFile().getFileName()));
        }
        // Content types: 0 FAQ, 1 terms, 2 terms and conditions, 3 privacy policy, 5 vehicle status, 6 phone numbers
        switch (contentType) {
            case ContentType.FAQ:
                SharedPreferenceUtils.setFaqFileNameKeySet(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "faq_content_time");
                break;
            case ContentType.TERMS_0F_USE:
                SharedPreferenceUtils.setTermsFileNameKeySet(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "terms_content_time");
                break;
            case ContentType.TERMS_AND_CONDITIONS:
                SharedPreferenceUtils.setTermsAndConditionsFileNameKeySet(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "terms_and_conditions_content_time");
                break;
            case ContentType.PRIVACY_POLICY:
                SharedPreferenceUtils.setPrivacyPolicyFileNameKeySet(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "privacy_policy_content_time");
                break;
            case ContentType.VEHICLE_STATUS:
                SharedPreferenceUtils.setVehicleStatusStrings(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "vehicle_status_content_time");
                break;
            case ContentType.PHONE_NUMBERS:
                SharedPreferenceUtils.setPhoneNumberFileName(fileNameList);
                shouldDownloadFile = compareDateContent(responseEntity, "phone_numbers_content_time");
                break;
            // For an unknown content type nothing is stored and shouldDownloadFile stays true, so
            // the assets are still downloaded.
            default:
                break;

        }
        //downloading file if the updatedAt time is different from shared preferences
        if (shouldDownloadFile) {
            // Each asset gets its own task, saved into the cache directory under its prefixed
            // name; onDownloadSuccess or onDownloadFailure is called once per task.
            for (Asset asset : responseEntity.getIncludes().getAssetList()) {
                new DownloadFileTask(view.getViewContext().getCacheDir(), this,
                        contentfulLanguage.concat(asset.getFieldsMaster().getFile().getFileName()), contentType)
                        .execute(HTTPS_PREFIX + asset.getFieldsMaster().getFile().getUrl());
            }
        }
    }

    /**
     * Uses only the first asset's updatedAt as the timestamp for the whole content type, so an
     * empty asset list makes get(0) throw.
     */
    private boolean compareDateContent(TermsOfUseResponseMaster responseEntity, String keyContentTime) {
        ContentfulContract.View view = getContractView();
        String lastSavedDate = PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).getStringValue(keyContentTime, "");
        String currentContentDate = responseEntity.getIncludes().getAssetList().get(0).getSysMaster().getUpdatedAt();
        // Example: after cleanSharedPreferences the saved value is "", so any timestamp counts as
        // changed; if the saved and current values are equal, nothing is downloaded.
        boolean shouldDownloadFile = !currentContentDate.equals(lastSavedDate);
        if (shouldDownloadFile) {
            // The new timestamp is saved before the downloads finish; onDownloadFailure resets it
            // to "" so the next request downloads again.
            PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue(keyContentTime, currentContentDate);
        }
        return shouldDownloadFile;
    }

    /**
     * Reports a service failure to the view but keeps the persisted timestamp, so a cached file
     * already shown stays in use.
     */
    @Override
    public void onHTMLDataFailure(SXMTelematicsError hmTelematicsError, String conversationId, int contentType) {
        ContentfulContract.View view = getContractView();
        if (view != null) {
            if (showLoading) {
                view.showLoading(false, view.getViewContext().getString(R.string.label_fetching_file));
            }
            view.onHTMLFileFailure(hmTelematicsError, contentType);
        }
    }

    /**
     * The view is not null-checked here, so this must be called while the view is alive.
     */
    @Override
    public void getHTMLData(boolean showLoading, int content) {
        this.showLoading = showLoading;
        ContentfulContract.View view = getContractView();
        String conversationId = view.getConversationId();
        // The query map must contain "fields.language"; its value plus "_" becomes the prefix used
        // by getFile and by the download callbacks.
        contentfulLanguage = view.getQueryMap(content).get("fields.language").concat("_");

        File cacheFile = getFile(content, view);
        // With no cached file, the loader is shown and the timestamp is cleared so the coming
        // response always triggers a download; with a cached file, it is shown at once and no
        // loader appears.
        if (cacheFile == null) {
            if (showLoading) {
                view.showLoading(true, view.getViewContext().getString(R.string.label_fetching_file));
            }
            cleanSharedPreferences(content, view);
        } else {
            view.onHTMLFileSuccess(cacheFile, conversationId, content);
        }
        // Sent even when a cached file was delivered, so changed content can replace it through
        // onHTMLFileSuccess.
        service.getHTMLData(view.getSpaceId(), view.getQueryMap(content), conversationId, content, this);
    }

    /**
     * Writing "" for the content type's timestamp key makes the next compareDateContent call
     * report a change.
     */
    private void cleanSharedPreferences(int content, ContentfulContract.View view) {
        switch (content) {
            case ContentType.FAQ:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("faq_content_time", "");
                break;
            case ContentType.TERMS_0F_USE:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("terms_content_time", "");
                break;
            case ContentType.TERMS_AND_CONDITIONS:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("terms_and_conditions_content_time", "");
                break;
            case ContentType.PRIVACY_POLICY:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("privacy_policy_content_time", "");
                break;
            case ContentType.VEHICLE_STATUS:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("vehicle_status_content_time", "");
                break;
            case ContentType.PHONE_NUMBERS:
                PersistentSharedPreferenceUtil.getInstance(view.getViewContext()).setValue("phone_numbers_content_time", "");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored names for the content type and keeps the last one containing the language
     * prefix, ignoring case. Because the set is a HashSet, which match wins when several match is
     * not defined. It then looks for a file in the cache directory with that name, for example
     * "en_terms.txt" leads to a search for "en_terms.json". Returns null when no file matches.
     */
    private File getFile(int content, ContentfulContract.View view) {
        String fileName = "";
        Set<String> setFileName = new HashSet<>();
        switch (content) {
            case ContentType.FAQ:
                setFileName = SharedPreferenceUtils.getFaqFileNameKeySet();
                break;
            case ContentType.TERMS_0F_USE:
                setFileName = SharedPreferenceUtils.getTermsFileNameKeySet();
                break;
            case ContentType.TERMS_AND_CONDITIONS:
                setFileName = SharedPreferenceUtils.getTermsAndConditionsFileNameKeySet();
                break;
            case ContentType.PRIVACY_POLICY:
                setFileName = SharedPreferenceUtils.getPrivacyPolicyFileNameKeySet();
                break;
            case ContentType.VEHICLE_STATUS:
                setFileName = SharedPreferenceUtils.getVehicleStatusStrings();
                break;
            case ContentType.PHONE_NUMBERS:
                setFileName = SharedPreferenceUtils.getPhoneNumberFileName();
                break;
            default:
                break;
        }
        for (String name : setFileName) {
            if (name.toLowerCase().contains(contentfulLanguage.toLowerCase())) {
                fileName = name;
            }
        }
        // The cache is searched under the .json extension in place of the stored .txt one.
        if (fileName.contains(".txt")) {
            fileName = fileName.replace(".txt", ".json");
        }
        File cacheFile = null;
        File cacheDir = view.getViewContext().getCacheDir();
        File[] filesArray = cacheDir.listFiles();
        for (File file : filesArray) {
            if (file.getName().equalsIgnoreCase(fileName)) {
                cacheFile = file;
                break;
            }
        }
        return cacheFile;
    }

    /**
     * Returns null once the view has been garbage-collected.
     */
    private ContentfulContract.View getContractView() {
        ContentfulContract.View view = null;
        if (this.weekContractView != null) {
            view = this.weekContractView.get();
        }
        return view;
    }

    /**
     * Called once per downloaded file, with an empty conversation id; any exception thrown while
     * the view handles the file is caught and only logged.
     */
    @Override
    public void onDownloadSuccess(File file, int contentType) {
        ContentfulContract.View view = getContractView();
        if (view != null) {
            try {
                if (showLoading) {
                    view.showLoading(false, view.getViewContext().getString(R.string.label_fetching_file));
                }
                view.onHTMLFileSuccess(file, "", contentType);
            } catch (Exception exception) {
                Log.d(TAG, "onHTMLFileSuccess: error " + exception.getMessage());
            }
        }
    }

    /**
     * Resets the stored timestamp so the next getHTMLData for this content type downloads again.
     */
    @Override
    public void onDownloadFailure(SXMTelematicsError telematicsError, int contentType) {
        ContentfulContract.View view = getContractView();
        if (view != null) {
            if (showLoading) {
                view.showLoading(false, view.getViewContext().getString(R.string.label_fetching_file));
            }
            cleanSharedPreferences(contentType, view);
            view.onHTMLFileFailure(telematicsError, contentType);
        }
    }
}
