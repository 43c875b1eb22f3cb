/*
 * Fetches the account's information for the view and, before handing it back, fills in image names
 * or image URLs on the shared account's vehicles. getAccountInfo reads the account id and prefix
 * from the view and calls the account service with this presenter as the callback.
 * onAccountInfoSuccess stores the response and conversation id in fields, then takes one of three
 * paths: demo mode sets local image names, a non-empty vehicle list triggers wake-up calls and an
 * image query, and any other case proceeds straight away. Each path ends in
 * continueWithAccountInfoProcess, which reads those stored fields, so they must be set first.
 */
package com.renlevia.connect.shared.presenter.subscription;

import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.entities.response.Contentful.Asset;
import com.renlevia.connect.shared.model.entities.response.Contentful.ContentfulResponse;
import com.renlevia.connect.shared.model.internal.service.ContentfulImageServiceImpl;
import com.renlevia.connect.shared.model.internal.service.WakeUpCallServiceImpl;
import com.renlevia.connect.shared.model.internal.service.subscription.AccountInfoServiceImpl;
import com.renlevia.connect.shared.model.service.ContentfulImageService;
import com.renlevia.connect.shared.model.service.WakeUpCallService;
import com.renlevia.connect.shared.model.service.subscription.AccountInfoService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.AccountInfoContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is AccountInfoPresenter , it basically deals with API calls on basis of
 * getAccountInfo() , handle success or failures cases withing callback.
 */
public class AccountInfoPresenter implements SXMPresenter, AccountInfoContract.UserActionListener,
        AccountInfoService.AccountInfoCallback, ContentfulImageService.ContentfulImageCallback, WakeUpCallService.WakeUpCallback {

    private static final String TAG = AccountInfoPresenter.class.getSimpleName();

    private final AccountInfoService accountInfoService;

    /**
     * Holds the view weakly so the presenter does not keep it alive; getContractView returns null
     * once it is collected, and each callback then drops its result without error.
     */
    private WeakReference<AccountInfoContract.View> wrAccountInfoView;

    private String accountId;
    private String accountIdPrefix;
    private String conversationId;
    private ArrayList<String> vinList;
    /**
     * The constructor stores the caller's map reference, and onAccountInfoSuccess writes the
     * image-name filter into it before passing it to the image service.
     */
    private LinkedHashMap<String, String> map;
    private String spaceId;
    private ContentfulImageService contentfulImageService;
    private final WakeUpCallService wakeUpCallService;
    /**
     * Set in onAccountInfoSuccess and read later by continueWithAccountInfoProcess, which may run
     * only after the asynchronous image lookup returns.
     */
    private AccountInfoResponse accountInfoResponse;
    private String conversationIdResponse;

    private String applicationID;


    public AccountInfoPresenter(AccountInfoContract.View accountInfoView, ArrayList<String> vinList, LinkedHashMap<String, String> mapquery, String spaceId, String applicationID) {
        wrAccountInfoView = new WeakReference<>(accountInfoView);
        this.applicationID = applicationID;
        accountInfoService = new AccountInfoServiceImpl(vinList);
        wakeUpCallService = new WakeUpCallServiceImpl();
        this.vinList = vinList;
        this.map = mapquery;
        this.spaceId = spaceId;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * it generates conversation id and call the webservice api to get account information.
     */
    @Override
    public void getAccountInfo() {
        // With no view, no request is made and the loading indicator is never shown.
        AccountInfoContract.View accountInfoView = getContractView();
        if (accountInfoView == null)
            return;

        accountInfoView.showLoading(true);
        accountId = accountInfoView.getAccountId();
        accountIdPrefix = accountInfoView.getAccountIdPrefix();
        conversationId = Utils.generateConversationId();
        boolean hideAVK = false;
        // hideAVK is true only when the application ID contains this exact lowercase substring and
        // the app is in demo mode; the flag is passed through to the service unchanged.
        if (applicationID.contains("infiniti") && SXMTelematicsApplication.isApplicationInDemoMode()) {
            hideAVK = true;
        }

        // The result comes back through onAccountInfoSuccess or onAccountInfoFailure, because this
        // presenter is the callback.
        accountInfoService.getAccountInfo(accountId, accountIdPrefix, conversationId, this, hideAVK);
    }

    /**
     * Called onAccountInfoSuccess
     *
     * @param accountInfoResponse : Response object .
     * @param conversationId      : conversation id string .
     */
    @Override
    public void onAccountInfoSuccess(AccountInfoResponse accountInfoResponse, String conversationId) {
        // A new image service is created on each success; it is used only on the non-demo path
        // with vehicles.
        contentfulImageService = new ContentfulImageServiceImpl();
        String contentfulConversationId = Utils.generateConversationId();
        // The vehicle list may be null or empty; both cases skip the image lookup and go to the
        // final else branch.
        List<SXMConnectedVehicle> vehiclesList = SXMAccount.getInstance().getSxmVehicles();

        this.accountInfoResponse = accountInfoResponse;
        this.conversationIdResponse = conversationId;

        // Demo mode makes no network calls: there are no wake-up calls and no image query, only
        // locally built image names.
        if(SXMTelematicsApplication.isApplicationInDemoMode()){
            // For a hero key such as a-b-c, the image name becomes dm_a_b_c, because hyphens are
            // replaced with underscores.
            for (SXMConnectedVehicle vehicle : SXMAccount.getInstance().getSxmVehicles()) {
                //In demo mode the vehicle image name is built from the hero image key with a "dm_" prefix
                vehicle.setVehicleImage("dm_" + VehicleUtils.generateHeroImageKey(vehicle).replace("-", "_"));
            }
            continueWithAccountInfoProcess();
        }
        else if ((vehiclesList != null) && (vehiclesList.size() > 0)) {
            //Trigger a wake-up call to the vehicles
            for (SXMConnectedVehicle vehicle : vehiclesList) {
                // Only AVK vehicles get a wake-up call, each with its own conversation id. The
                // calls are not awaited, and their callbacks do nothing.
                if (vehicle.isAVKVehicle()) {
                    wakeUpCallService.sendWakeUpCall(Utils.generateConversationId(), vehicle.getVin(), AccountInfoPresenter.this);
                }
            }
            StringBuilder heroImageGeneratedKeys = new StringBuilder();
            // The loop stops one short of the end so the last key is appended without a trailing
            // comma; keys A, B and C give "A,B,C". The branch guarantees at least one vehicle.
            for (int i=0; i<vehiclesList.size() - 1; i++) {
                heroImageGeneratedKeys.append(VehicleUtils.generateHeroImageKey(vehiclesList.get(i)))
                        .append(",");
            }
            heroImageGeneratedKeys.append(VehicleUtils.generateHeroImageKey(vehiclesList.get(vehiclesList.size() - 1)));
            // put replaces any earlier value for this key, so repeated successes do not pile up
            // names in the shared map.
            map.put("fields.name[in]", heroImageGeneratedKeys.toString());
            // Continues in onContentfulImageSuccess or onContentfulImageFailure, and both of them
            // finish the flow.
            contentfulImageService.getImages(spaceId, map, contentfulConversationId, this);
        } else {
            continueWithAccountInfoProcess();
        }
    }

    /**
     * Called onAccountInfoFailure
     *
     * @param sxmTelematicsError : error cause .
     * @param conversationId     : conversation id string .
     */
    @Override
    public void onAccountInfoFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // A failure leaves the stored response fields untouched and reports the error straight to
        // the view.
        Log.e(TAG, "sxmTelematicsError : " + sxmTelematicsError);
        AccountInfoContract.View accountInfoView = getContractView();
        if (accountInfoView != null) {
            accountInfoView.showLoading(false);
            accountInfoView.onAccountInfoFailure(sxmTelematicsError, conversationId);
        }
    }

    /**
     * get Account Info contract view
     *
     * @return : accountInfoView
     */
    private AccountInfoContract.View getContractView() {
        AccountInfoContract.View accountInfoView = null;
        if (wrAccountInfoView != null) {
            accountInfoView = wrAccountInfoView.get();
        }
        return accountInfoView;
    }

    @Override
    public void onContentfulImageSuccess(ContentfulResponse contentfulResponse) {
        // When there are no includes, no images are set, but the account info is still delivered.
        if(contentfulResponse.getIncludes() != null) {
            for (Asset asset : contentfulResponse.getIncludes().getAssetList()) {
                // The title is normalised the same way as the model name. A title "Model X 2020
                // Hero" becomes "model_x_2020_hero", which matches model "Model X" ("model_x")
                // with model year "2020".
                String fileName = asset.getFieldsMaster().getTitle().replace(" ", "_").toLowerCase();
                String urlImage = asset.getFieldsMaster().getFile().getUrl();
                for (SXMConnectedVehicle vehicle : SXMAccount.getInstance().getSxmVehicles()) {
                    String vehicleName = vehicle.getModelName().replace(" ", "_").toLowerCase();
                    // This is a substring match, so several assets can match one vehicle; the last
                    // match in the asset order wins.
                    if (fileName.contains(vehicleName) && fileName.contains(vehicle.getModelYear())) {
                        vehicle.setVehicleImage(String.format("https:%s", urlImage));
                    }
                }
            }
        }
        continueWithAccountInfoProcess();
    }

    @Override
    public void onContentfulImageFailure(SXMTelematicsError sxmTelematicsError) {
        // An image failure is not shown to the user; vehicles keep whatever image they had, and
        // the account info is still delivered.
        continueWithAccountInfoProcess();
    }

    /**
     * Hands the stored account info result to the view
     */
    private void continueWithAccountInfoProcess(){
        // Hides the loading indicator and sends the response stored earlier.
        AccountInfoContract.View accountInfoView = getContractView();
        if (accountInfoView != null) {
            accountInfoView.showLoading(false);
            accountInfoView.onAccountInfoSuccess(accountInfoResponse, conversationIdResponse);
        }
    }

    /**
     * Wake-up results are ignored on both success and failure, so they never affect the account
     * flow.
     */
    @Override
    public void onWakeUpCallSuccess(Object response) {

    }

    @Override
    public void onWakeUpCallFailure(SXMTelematicsError sxmTelematicsError) {
    }
}
