/*
 * Shows a driver-assistance screen with up to four tappable call cards: personal assistance or
 * concierge, roadside assistance, stolen vehicle locator and customer care. Each card is driven by
 * the current account's map of service keys to phone numbers. onCreateView binds the views and
 * picks between the main layout and the locator overlay. Later, onResume and
 * onConfigurationChanged call updateViewData, which pulls the number map and lets showData fill,
 * tag and reveal the matching cards. A single click listener reads the number stored as the tapped
 * card's tag, records an analytics action and passes the number to InitiateCallUtil. The host
 * activity must implement RemoteBrandLogoChangedListener, and the fragment holds it only between
 * onAttach and onDetach.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.RemoteBrandLogoChangedListener;
import com.renlevia.infiniti.connect.util.InitiateCallUtil;

import java.util.List;
import java.util.Map;

public class DriverAssistanceFragment extends AppFragment {
    public static final String TAG = DriverAssistanceFragment.class.getSimpleName();
    // Analytics tracking actions
    private final String LIVE_ASSISTANCE_PERSONAL_ASSISTANCE_BUTTON_PRESSED =
            "liveassistancepersonalassitancebuttonpressed";
    private final String LIVE_ASSISTANCE_ENHANCED_ROADSIDE_ASSISTANCE_BUTTON_PRESSED =
            "liveassistanceenhancedroadsideassistancebuttonpressed";
    private final String LIVE_ASSISTANCE_CUSTOMER_CARE_BUTTON_PRESSED =
            "liveassistancecustomercarebuttonpressed";
    private final String LIVE_ASSISTANCE_STOLEN_VEHICLE_LOCATOR_BUTTON_PRESSED =
            "liveassistancestolenvehiclelocatorbuttonpressed";
    private final String LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_INITIATED =
            "LiveAssistantEditionOneConciergeInitiated";
    private final String LIVE_ASSISTANCE_CONCIERGE_INITIATED =
            "LiveAssistantConciergeInitiated";
    /**
     * Both concierge branches of the click listener pass this call-button action and the cancel
     * action below, so flow started from either branch is tracked under the same names.
     */
    private final String LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CALL_BUTTON_PRESSED =
            "LiveAssistantEditionOneConciergeCallButtonPressed";
    private final String LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CANCEL_BUTTON_PRESSED =
            "LiveAssistantEditionOneConciergeCancelButtonPressed";
    /**
     * Key-to-number map from the last updateViewData call; showData reads its keys to choose which
     * cards to reveal and stores its values as view tags.
     */
    private Map<String, String> numbersMap;
    private View personalAssistanceView;
    private View roadsideAssistanceView;
    private View svlView;
    private View customerCareView;
    private TextView tvPersonalAssistantTitle;
    private TextView tvPersonalAssistantDescription;
    private TextView roadsideAssistanceTitle;
    private TextView roadsideAssistanceDescription;
    private TextView svlTitle;
    private TextView svlDescription;
    private TextView customerCareTitle;
    private TextView customerCareDescription;
    private RemoteBrandLogoChangedListener remoteBrandLogoChangedListener;
    /**
     * These two flags choose which analytics actions the personal-assistance tap records;
     * isAltimaEditionOne is checked first, so it wins if both are true.
     */
    private boolean isAltimaEditionOne = false;
    private boolean isNissanConcierge = false;
    private ConstraintLayout mainLayout;
    private ConstraintLayout svlOverlay;
    private TextView tvNoAlertsHeader;
    private TextView tvNoAlertsMsg;
    private TextView tvNoAlertsCall;
    /**
     * Shared by all four card containers; the switch on view id routes each tap, and any other id
     * falls to the default case and does nothing.
     */
    private View.OnClickListener liveAssistanceClick = view -> {
        // In demo mode no call is started and getActivity() is cast to AppActivity, so the host
        // must be that type for this path.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else {
            switch (view.getId()) {
                case R.id.container_personal_assistance:
                    // The tag is the number string that displayPersonalAssistanceView stored,
                    // whether it came from the concierge key or the personal_assistance key.
                    String personalAssistance = (String) personalAssistanceView.getTag();
                    if (isAltimaEditionOne) {
                        AppAnalytics.trackAction(LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_INITIATED);
                        // This overload also takes call and cancel analytics actions, while the
                        // plain branch below uses the two-argument form.
                        InitiateCallUtil.INSTANCE.initiateCall(personalAssistance, getActivity(),
                                LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CALL_BUTTON_PRESSED,
                                LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CANCEL_BUTTON_PRESSED);
                    } else if (isNissanConcierge) {
                        AppAnalytics.trackAction(LIVE_ASSISTANCE_CONCIERGE_INITIATED);
                        InitiateCallUtil.INSTANCE.initiateCall(personalAssistance, getActivity(),
                                LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CALL_BUTTON_PRESSED,
                                LIVE_ASSISTANCE_EDITION_ONE_CONCIERGE_CANCEL_BUTTON_PRESSED);
                    } else {
                        AppAnalytics.trackAction(LIVE_ASSISTANCE_PERSONAL_ASSISTANCE_BUTTON_PRESSED);
                        InitiateCallUtil.INSTANCE.initiateCall(personalAssistance, getActivity());
                    }
                    break;
                case R.id.container_roadside_assistance:
                    AppAnalytics.trackAction(LIVE_ASSISTANCE_ENHANCED_ROADSIDE_ASSISTANCE_BUTTON_PRESSED);
                    String roadsideAssistance = (String) roadsideAssistanceView.getTag();
                    InitiateCallUtil.INSTANCE.initiateCall(roadsideAssistance, getActivity());
                    break;
                case R.id.container_customer_care:
                    AppAnalytics.trackAction(LIVE_ASSISTANCE_CUSTOMER_CARE_BUTTON_PRESSED);
                    String customerCare = (String) customerCareView.getTag();
                    InitiateCallUtil.INSTANCE.initiateCall(customerCare, getActivity());
                    break;
                case R.id.container_svl:
                    AppAnalytics.trackAction(LIVE_ASSISTANCE_STOLEN_VEHICLE_LOCATOR_BUTTON_PRESSED);
                    String stolenVehicle = (String) svlView.getTag();
                    InitiateCallUtil.INSTANCE.initiateCall(stolenVehicle, getActivity());
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * The flag is stored under tracking_enabled and read back by isDefaultTrackingEnabled.
     */
    public static DriverAssistanceFragment newInstance(boolean trackingEnabled) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("tracking_enabled", trackingEnabled);
        DriverAssistanceFragment fragment = new DriverAssistanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before handleOverlay, because handleOverlay uses mainLayout and
        // svlOverlay, which initUI assigns.
        View view = inflater.inflate(R.layout.fragment_driver_assistance, container, false);
        initUI(view);
        handleOverlay();
        return view;
    }

    /**
     * While the current vehicle reports a stolen-vehicle-locator operation in progress, the whole
     * main layout is hidden behind the overlay. With no current vehicle, the main layout is shown.
     */
    private void handleOverlay() {
        if (SXMAccount.getInstance().getCurrentVehicle() != null && SXMAccount.getInstance().getCurrentVehicle().isSVLInProgress()) {
            mainLayout.setVisibility(View.GONE);
            svlOverlay.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            svlOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view field and attaches the shared click listener to the four card
     * containers; the cards' text and tags are filled later by showData.
     */
    private void initUI(View view) {
        mainLayout = view.findViewById(R.id.main_layout);
        personalAssistanceView = view.findViewById(R.id.container_personal_assistance);
        roadsideAssistanceView = view.findViewById(R.id.container_roadside_assistance);
        svlView = view.findViewById(R.id.container_svl);
        customerCareView = view.findViewById(R.id.container_customer_care);
        tvPersonalAssistantTitle = view.findViewById(R.id.tv_pa_title);
        tvPersonalAssistantDescription = view.findViewById(R.id.tv_pa_description);

        roadsideAssistanceTitle = view.findViewById(R.id.tv_ra_title);
        roadsideAssistanceDescription = view.findViewById(R.id.tv_ra_description);

        svlTitle = view.findViewById(R.id.tv_svl_call_title);
        svlDescription = view.findViewById(R.id.tv_svl_care_description);

        customerCareTitle = view.findViewById(R.id.tv_services_title);
        customerCareDescription = view.findViewById(R.id.tv_services_description);

        InstrumentationCallbacks.setOnClickListenerCalled(personalAssistanceView, liveAssistanceClick);
        InstrumentationCallbacks.setOnClickListenerCalled(roadsideAssistanceView, liveAssistanceClick);
        InstrumentationCallbacks.setOnClickListenerCalled(customerCareView, liveAssistanceClick);
        InstrumentationCallbacks.setOnClickListenerCalled(svlView, liveAssistanceClick);

        svlOverlay = view.findViewById(R.id.driver_assistance_overlay);
        // These three overlay views use ids from a different R class than the rest of the layout.
        tvNoAlertsHeader = view.findViewById(com.nissan.infinitiintouchservice.R.id.txt_overlay_header);
        tvNoAlertsMsg = view.findViewById(com.nissan.infinitiintouchservice.R.id.txt_overlay_detail);
        tvNoAlertsCall = view.findViewById(com.nissan.infinitiintouchservice.R.id.btn_overlay_call);

        // The overlay text is fixed here once per view creation, unlike the card text, which
        // showData rewrites on each refresh.
        tvNoAlertsHeader.setText(R.string.overlay_header);
        tvNoAlertsMsg.setText(R.string.assistance_svl_message);
        tvNoAlertsCall.setText(R.string.overlay_button);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The vehicle check keeps showData from dereferencing a null vehicle when it reads active
        // services. The listener call relies on onAttach having stored it.
        if (isVisible() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            showAppLogo(false);
            remoteBrandLogoChangedListener.showRemoteBrandLogo(false);
            updateViewData();
            // Re-checked on resume because the locator state may have changed since onCreateView.
            handleOverlay();
        }
    }

    private void updateViewData() {
        setFragmentTitle(getString(R.string.title_driver_assistance));
        // The map is fetched fresh each time, so a vehicle switch or updated numbers shows up on
        // the next resume or configuration change.
        numbersMap = SXMAccount.getInstance().getCurrentAssistNumbersList();
        showData(numbersMap);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike onResume, this path also needs getUserVisibleHint() and refreshes only the cards,
        // not the overlay state.
        if (isVisible() && getUserVisibleHint() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            updateViewData();
        }
    }

    /**
     * method to show data on the screen depending on the service.
     */
    private void showData(Map<String, String> numbersMap) {
        // Callers check for a current vehicle first, since this dereferences it directly.
        List<String> activeService = SXMAccount.getInstance().getCurrentVehicle().getActiveServices();
        boolean showRoadsideAssistance = activeService.contains(RemoteServiceType.ENHANCED_ROADSIDE_ASSISTANCE.getValue());

        // hide all views first
        personalAssistanceView.setVisibility(View.GONE);
        // All cards start hidden, so a card stays visible only if this pass finds its key. For
        // example, a map holding just the keys svl and customer_care leaves the personal and
        // roadside cards hidden.
        roadsideAssistanceView.setVisibility(View.GONE);
        svlView.setVisibility(View.GONE);
        customerCareView.setVisibility(View.GONE);
        // iterate map and display laid out views according to service_type
        for (Map.Entry<String, String> entry : numbersMap.entrySet()) {
            String serviceType = entry.getKey();
            // Keys outside the five handled cases are ignored. If a map holds both concierge and
            // personal_assistance, whichever entry is iterated last sets the card's tag.
            switch (serviceType) {
                case "concierge":
                case "personal_assistance":
                    displayPersonalAssistanceView(entry.getValue(), activeService);
                    break;
                case "roadside_assistance":
                    // Roadside needs both its map entry and the enhanced roadside service among
                    // the vehicle's active services. The svl and customer_care cards need only
                    // their map entry.
                    if (showRoadsideAssistance) {
                        roadsideAssistanceTitle.setText(getString(R.string.enhanced_road_assistance));
                        roadsideAssistanceDescription.setText(getString(R.string.enhanced_roadside_assistance_info));
                        roadsideAssistanceView.setTag(entry.getValue());
                        roadsideAssistanceView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "svl":
                    svlTitle.setText(getString(R.string.svl_title));
                    svlDescription.setText(getString(R.string.svl_desc));
                    svlView.setTag(entry.getValue());
                    svlView.setVisibility(View.VISIBLE);
                    break;
                case "customer_care":
                    customerCareTitle.setText(getString(R.string.customer_care));
                    customerCareDescription.setText(getString(R.string.customer_care_desc));
                    customerCareView.setTag(entry.getValue());
                    customerCareView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // do nothing
            }
        }
    }

    /**
     * method to display data for Personal Assistant/Concierge service.
     */
    private void displayPersonalAssistanceView(final String assistantNumber,
                                               final List<String> activeService) {
        // The card appears only if the vehicle has either the personal-assistant or the concierge
        // service active.
        boolean showConcierge = activeService.contains(RemoteServiceType.PERSONAL_ASSISTANT.getValue())
                || activeService.contains(RemoteServiceType.CONCIERGE.getValue());

        if (SXMAccount.getInstance().getCurrentVehicle().getModelName().toLowerCase().contains("altima")) {
        }

        // The tag is set before the visibility check, so a hidden card still carries the latest
        // number, even though it cannot be tapped.
        personalAssistanceView.setTag(assistantNumber);
        if (showConcierge) {
            // The title is the personal-assistance string with the trademark-symbol string
            // appended directly, with no separator.
            String personalAssistantTitle = getString(R.string.personal_assistance) + getString(R.string.trademark_symbol);
            tvPersonalAssistantTitle.setText(personalAssistantTitle);
            tvPersonalAssistantDescription.setText(getString(R.string.personal_assistant_info));
            personalAssistanceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    String getAnalyticName() {
        // getString needs the fragment to be attached to a context, so null is returned before it
        // is added.
        if (isAdded()) {
            return getString(R.string.analytics_driver_assistance);
        }
        return null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Missing arguments or a missing key both count as enabled. For example,
        // newInstance(false) gives false once the fragment is added, and any fragment that is not
        // added gives false.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on a host that does not implement the listener, because onResume calls it
        // without a null check.
        if (context instanceof RemoteBrandLogoChangedListener) {
            remoteBrandLogoChangedListener = (RemoteBrandLogoChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RemoteBrandLogoChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after detaching; a new
        // onAttach sets it again.
        remoteBrandLogoChangedListener = null;
    }
}
