/*
 * Builds a swipeable screen with one page per vehicle on the account, followed by one page for
 * each stored ownership verification whose VIN is not yet on the account. Vehicle pages come first
 * and in account order, so a vehicle page's index is also its index in the account's vehicle list.
 * When the user selects a vehicle page, that vehicle becomes the current vehicle for the app, the
 * event bus, the wearable and the session's request interceptor, and its overlay and status bar
 * are refreshed. Bus events and presenter callbacks update the overlay or trim pages. The host
 * activity must implement the listener interfaces checked in onAttach and must be an AppActivity.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.wearable.DataMap;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.events.SVLServiceTrigger;
import com.renlevia.connect.shared.commons.entities.events.VehicleListStatusUpdated;
import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleInfoContract;
import com.renlevia.connect.shared.presenter.subscription.VehicleInfoPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.ViewPagerAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.customviews.HomeViewPager;
import com.renlevia.infiniti.connect.entities.VehicleChangedEvent;
import com.renlevia.infiniti.connect.entity.OwnershipVerificationDetail;
import com.renlevia.infiniti.connect.fragments.garage.Garage;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.listeners.RemoteBrandLogoChangedListener;
import com.renlevia.infiniti.connect.presenter.util.PersistentSharedPreferenceUtil;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.Navigator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/***
 * Fragment that pages through the remote service screens of the account's vehicles
 */
@SuppressWarnings("deprecation")
public class RemoteServiceHomeFragment extends AppFragment implements VehicleInfoContract.View {

    /**
     * Analytics action sent with the position of the vehicle page the user swiped to.
     */
    private static final String REMOTE_SCREEN_VEHICLE_SWIPED = "remotescreenvehicleswiped";
    private static final String APP_USER_NAME = "APP_USER_NAME";
    /**
     * Key for this user's stored ownership entries. It is "NA" when the argument is missing, and
     * null when the fragment has no arguments at all.
     */
    private String appUserName;
    private RemoteBrandLogoChangedListener remoteBrandLogoChangedListener;
    /**
     * Injected through setSvlOverlayHandler and cleared in onDetach, so every use checks it for
     * null first.
     */
    private OverlayHandler svlOverlayHandler;
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 to match the pager's first
     * page and is read by the overlay, analytics and activity-result code.
     */
    private int selectedItem = 0;
    private HomeViewPager viewPager = null;
    private ViewPagerAdapter pagerAdapter;
    private ArrayList<String> evVins = new ArrayList<>(Arrays.asList("1N4000A01K268XRST", "1N6AA1E54LZ502437", "1N6AA1E56LZ502441", "1N6AA1ED2LN055069"));
    private Garage.StatusViewListener statusViewListener;
    private Garage.OnFragmentInteractionListener interactionListener;

    public RemoteServiceHomeFragment() {
    }

    /**
     * The tracking flag is read back by isDefaultTrackingEnabled and the user name by onCreate.
     */
    public static RemoteServiceHomeFragment newInstance(boolean isTrackingEnabled, String appUserName) {
        RemoteServiceHomeFragment fragment = new RemoteServiceHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("tracking_enabled", isTrackingEnabled);
        bundle.putString(APP_USER_NAME, appUserName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            appUserName = bundle.getString(APP_USER_NAME, "NA");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_service_home, container, false);
        viewPager = rootView.findViewById(R.id.remote_service_viewpager);
        viewPager.setPagingEnabled(true);
        // The adapter and page listener are installed here, so pagerAdapter stays null until the
        // view has been created.
        setupViewPager(viewPager);
        return rootView;
    }

    /**
     * method to remove tab and notify pager on vin removed
     *
     * @param fragment the page to remove
     *
     * @param vin      the vin whose ownership entry is saved
     */
    public void removeTabElement(Fragment fragment, String vin) {
        // The entry is saved before the page is removed, and the indicators are refreshed only
        // after notifyDataSetChanged, so they see the reduced page count.
        ApplicationUtil.saveOwnershipOnSharedPreferences(getActivity(), appUserName, vin);
        pagerAdapter.removeFragment(fragment);
        pagerAdapter.notifyDataSetChanged();
        removeIndicator();
    }

    private void setupViewPager(ViewPager viewPager) {
        int vehicleApiFragmentSize = SXMAccount.getInstance().getSxmVehicles().size();
        SXMConnectedVehicle sxmVehicle = SXMAccount.getInstance().getCurrentVehicle();
        List<OwnershipVerificationDetail> ownerShipList = setupOwnerShipList();
        int ownerShipListSize = ownerShipList.size();
        // Total page count passed to every vehicle page. For example, 2 vehicles and 1 pending
        // ownership gives 3, so the vehicle pages get positions 0 and 1 of 3.
        int fragmentSize = vehicleApiFragmentSize + ownerShipList.size();
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < vehicleApiFragmentSize; i++) {
            String vin = SXMAccount.getInstance().getSxmVehicles().get(i).getVin();
            boolean isElectric = false;
            // A vehicle counts as electric when it is a PZ1A or when its model name, lower-cased,
            // is "ariya". Every other vehicle gets the ICE page.
            if (SXMAccount.getInstance().getSxmVehicles().get(i).isPZ1A() || SXMAccount.getInstance().getSxmVehicles().get(i).getModelName().toLowerCase().equals("ariya")) {
                isElectric = true;
            }

            if (isElectric) {
                pagerAdapter.addFragment(ElectricVehicleFragment.newInstance(vin, i, fragmentSize));
            } else {

                pagerAdapter.addFragment(IceVehicleFragment.newInstance(vin, i, fragmentSize));
            }
        }

        // Ownership pages continue the numbering after the last vehicle page. With 2 vehicles, the
        // first ownership page is position 2.
        int position = vehicleApiFragmentSize;
        for (OwnershipVerificationDetail detail : ownerShipList) {
            VerifyOwnershipDismissFragment dismissFragment = VerifyOwnershipDismissFragment.newInstance(detail.getVin(), detail.getDate(), detail.getTime(),
                detail.getCaseNumber(), true, position, vehicleApiFragmentSize + ownerShipListSize);
            pagerAdapter.addFragment(dismissFragment);
            position++;
        }
        // Keeps all vehicle pages loaded. With 3 vehicles the limit is 2, which holds every page
        // on either side of any position. ViewPager raises values below 1 to its default of 1.
        viewPager.setOffscreenPageLimit(vehicleApiFragmentSize - 1);
        viewPager.setAdapter(pagerAdapter);
        // Fetches fresh info for the starting current vehicle only when its status equals
        // SVL_IN_PROGRESS, ignoring case.
        if ("SVL_IN_PROGRESS".equalsIgnoreCase(sxmVehicle.getStatus())) {
            VehicleInfoPresenter presenter = new VehicleInfoPresenter(this);
            presenter.fetchVehicleInfo(sxmVehicle.getVin());
        }
        // The listener is added after the adapter, so the first page never reaches onPageSelected.
        // Page 0 is therefore tracked here directly.
        trackCurrentPageAnalytics(0);
        setCurrentVehicleWearable(sxmVehicle);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Computed before selectedItem is overwritten. Re-selecting the same index gives
                // false and skips the reload at the end.
                boolean pageChanged = position != selectedItem;
                selectedItem = position;
                // Ownership pages sit past the end of the vehicle list, so returning here keeps
                // the vehicle lookup below limited to vehicle pages.
                if (pagerAdapter.getItem(selectedItem) instanceof VerifyOwnershipDismissFragment) {
                    return;
                }
                AppAnalytics.trackActionWithAdditional(REMOTE_SCREEN_VEHICLE_SWIPED, "" + position);
                // Valid because vehicle page i was built from vehicle i of this same list.
                SXMConnectedVehicle sxmVehicle = SXMAccount.getInstance().getSxmVehicles().get(position);
                setCurrentVehicle(sxmVehicle);
                // Reads selectedItem, so it must run after the assignment above. It also runs
                // after the new vehicle has been made current.
                handleOverlay();
                if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                    // Outside demo mode, stores the characters at indexes 11 to 16 of a VIN at
                    // least 17 long. For a 17-character VIN these are its last six.
                    if (sxmVehicle.getVin().length() >= 17) {
                        PersistentSharedPreferenceUtil.getInstance(RemoteServiceHomeFragment.this.getActivity()).setValue("last_vehicle_vin", sxmVehicle.getVin().substring(11, 17));
                    }
                }
                try {
                    // Later requests carry the selected vehicle's session id. An IOException is
                    // only printed, and the page change carries on.
                    SXMSessionManager.getSessionManager().addRequestInterceptor(sxmVehicle.getCvSessionId());
                } catch (IOException e) {
                    Print.printStackTrace(e);
                }
                trackCurrentPageAnalytics(position);
                if ("SVL_IN_PROGRESS".equalsIgnoreCase(sxmVehicle.getStatus())) {
                    VehicleInfoPresenter presenter = new VehicleInfoPresenter(RemoteServiceHomeFragment.this);
                    presenter.fetchVehicleInfo(sxmVehicle.getVin());
                }
                // An expanded status view hides the expand bar (GONE); otherwise the bar is shown
                // (VISIBLE).
                int expandBottomStatusBarVisibilty = sxmVehicle.isStatusViewExpanded() ? View.GONE : View.VISIBLE;
                if (statusViewListener != null) {
                    statusViewListener.hideExpandBottomBar(expandBottomStatusBarVisibilty);
                }
                if (pageChanged) {
                    remoteActivityCallback.reloadViewPager();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Does nothing unless an overlay handler was set before the view was created.
        checkStatusOfFirstVehicle();
    }

    private List<OwnershipVerificationDetail> setupOwnerShipList() {
        // Loads this user's stored ownership entries and drops every entry whose VIN is now on the
        // account, passing that VIN to the save helper. Only VINs that are not yet vehicles
        // remain, and each becomes a page.
        List<OwnershipVerificationDetail> detailList = ApplicationUtil.getOwnershipPreferencesValues(getActivity(), appUserName);
        Set<String> vinSet = new HashSet<>(SXMAccount.getInstance().getVinList());
        Iterator<OwnershipVerificationDetail> it = detailList.iterator();
        while (it.hasNext()) {
            OwnershipVerificationDetail fieldValue = it.next();
            if (vinSet.contains(fieldValue.getVin())) {
                ApplicationUtil.saveOwnershipOnSharedPreferences(getActivity(), appUserName, fieldValue.getVin());
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                it.remove();
            }
        }
        return detailList;
    }

    private void checkStatusOfFirstVehicle() {
        if (CollectionUtil.isNotEmpty(SXMAccount.getInstance().getSxmVehicles()) && null != svlOverlayHandler) {
            // The first vehicle gets the overlay when its SVL is in progress or its subscription
            // list is empty.
            boolean isSVLInProgressFirstVehicle = SXMAccount.getInstance().getSxmVehicles().get(0) != null &&
                (SXMAccount.getInstance().getSxmVehicles().get(0).isSVLInProgress() || CollectionUtil.isEmpty(SXMAccount.getInstance().getSxmVehicles().get(0).getSubscriptionList()));
            svlOverlayHandler.addOverlay(isSVLInProgressFirstVehicle);
        }
    }


    /**
     * Only vehicle pages change the overlay. When an ownership page is selected, the handler is
     * left as it was.
     */
    private void handleOverlay() {
        if (svlOverlayHandler != null) {
            if (pagerAdapter.getItem(selectedItem) instanceof IceVehicleFragment) {
                IceVehicleFragment fragment = (IceVehicleFragment) pagerAdapter.getItem(selectedItem);
                svlOverlayHandler.addOverlay(fragment.isSvlInProgress() || fragment.isReEnrollmentOverlayAdded());
                fragment.handleOverlay();
            } else if (pagerAdapter.getItem(selectedItem) instanceof ElectricVehicleFragment) {
                ElectricVehicleFragment fragment = (ElectricVehicleFragment) pagerAdapter.getItem(selectedItem);
                svlOverlayHandler.addOverlay(fragment.isSvlInProgress() || fragment.isReEnrollmentOverlayAdded());
                fragment.handleOverlay();
            }
        }
    }

    /**
     * Lets the currently selected vehicle page refresh its overlay
     */
    public void addSvlOverlay() {
        // Guards calls that arrive before onCreateView has built the adapter.
        if (pagerAdapter != null) {
            if (pagerAdapter.getItem(selectedItem) instanceof Garage) {
                ((Garage) pagerAdapter.getItem(selectedItem)).handleOverlay();
            } else if (pagerAdapter.getItem(selectedItem) instanceof ElectricVehicleFragment) {
                ((ElectricVehicleFragment) pagerAdapter.getItem(selectedItem)).handleOverlay();
            }
        }
    }

    /**
     * Fetches the vehicle info for the given vin
     */
    public void getVehicleStatus(String vin) {
        VehicleInfoPresenter presenter = new VehicleInfoPresenter(this);
        presenter.fetchVehicleInfo(vin);
    }

    /**
     * Methods to notify data changed
     *
     * @param vin the vin whose status was updated
     */
    public void notifyDataChanged(String vin) {
        // Compares the account's VIN count with the page count. If they are equal, it returns
        // without notifying. If there are fewer VINs, it removes the Garage pages whose VIN is
        // gone. If there are more VINs, it only notifies the pager.
        int vinListSize = SXMAccount.getInstance().getVinList().size();
        int fragmentsSize = pagerAdapter.getCount();

        /* Removing item from list if its not available in vin list */
        if (vinListSize == fragmentsSize) {
            return;

        } else if (vinListSize < fragmentsSize) {
            // Removes pages straight from the adapter's backing list through its iterator. The
            // notify call below then makes the pager redraw.
            Iterator<Fragment> it = pagerAdapter.getmFragmentList().iterator();

            while (it.hasNext()) {
                Fragment item = it.next();
                if (item instanceof Garage) {
                    Garage fragment = (Garage) item;
                    if (!VehicleUtils.isVinPresentInList(fragment.getVin())) {
                        it.remove();
                    }
                }
            }
        }
        /* Notifying view pager to refresh UI */
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Every page the adapter holds must be an AppFragment, or this cast throws.
     */
    private void trackCurrentPageAnalytics(int position) {
        ((AppFragment) pagerAdapter.getItem(position)).trackState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the toolbar only while this fragment is actually on screen.
        if (isAdded() && isVisible()) {
            setFragmentTitle("");
            showAppLogo(true);
            remoteBrandLogoChangedListener.showRemoteBrandLogo(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages are child fragments, so the result is forwarded to the page selected last.
        pagerAdapter.getItem(selectedItem).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    String getAnalyticName() {
        // getString needs an attached context, so null is returned until the fragment is added.
        return isAdded() ? getString(R.string.analytics_remote_services_home) : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on when the fragment is added and either there are no arguments or the flag
        // is true or absent.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    private void setCurrentVehicle(SXMConnectedVehicle sxmVehicle) {
        // The app state and bus are updated first, then the wearable.
        setCurrentVehicleMobile(sxmVehicle);
        setCurrentVehicleWearable(sxmVehicle);
    }

    private void setCurrentVehicleMobile(SXMConnectedVehicle sxmVehicle) {
        SXMAccount.getInstance().setCurrentVehicle(sxmVehicle);
        // Posted after setCurrentVehicle, so subscribers read the new vehicle.
        BusProvider.getUIBusInstance().post(new VehicleChangedEvent());
    }

    private void setCurrentVehicleWearable(SXMConnectedVehicle sxmVehicle) {
        Log.i(TAG, "setCurrentVehicleWearable: ");
        // The cast below requires the host activity to be an AppActivity.
        DataMap dataMap = sxmVehicle.putToDataMap();
        ((AppActivity) getActivity()).sendCurrentVehicleToWearable(dataMap);
    }

    public void setSvlOverlayHandler(OverlayHandler svlOverlayHandler) {
        this.svlOverlayHandler = svlOverlayHandler;
    }

    @Override
    public void onCurrentVehicleSVLProgress(String vin, String screenName) {
        // Opens the screen only when the VIN matches the current vehicle, ignoring case.
        if (isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null &&
            SXMAccount.getInstance().getCurrentVehicle().getVin().equalsIgnoreCase(vin)) {

            Navigator.launchRemoteScreen(SXMTelematicsApplication.getInstance(), screenName);
        }
    }

    @Override
    public void onVehicleInfoSuccess(Vehicle result, String justSelectedVin) {

    }

    @Override
    public void onVehicleInfoFailure(SXMTelematicsError error, String vin) {
    }

    @Subscribe
    public void onVehicleListStatusUpdated(VehicleListStatusUpdated vehicleListStatusUpdated) {
        // Runs when a VehicleListStatusUpdated event is posted on a bus this fragment listens to,
        // and is ignored while detached or when there is no current vehicle.
        if (isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            String vin = vehicleListStatusUpdated.getVin();
            // The SVL overlay reflects only the current vehicle. Updates for other vehicles go
            // only through notifyDataChanged.
            if (VehicleUtils.isCurrentVehicle(vin) && null != svlOverlayHandler) {
                svlOverlayHandler.handleSvlOverlay(SXMAccount.getInstance().getCurrentVehicle().isSVLInProgress());
            }
            notifyDataChanged(vin);
            setCurrentVehicleWearable(SXMAccount.getInstance().getCurrentVehicle());
        }
    }

    @Subscribe
    public void onSVLServiceTrigger(SVLServiceTrigger event) {
        // Ignores triggers while detached, because the presenter reports back to this fragment.
        if (!isAdded()) {
            return;
        }
        VehicleInfoPresenter presenter = new VehicleInfoPresenter(this);
        presenter.fetchVehicleInfo(event.getVin());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the logo, UI-callback and interaction interfaces, or attaching
        // throws. StatusViewListener is optional and stays null if the host does not implement it.
        if (context instanceof RemoteBrandLogoChangedListener) {
            remoteBrandLogoChangedListener = (RemoteBrandLogoChangedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement RemoteBrandLogoChangedListener");
        }
        try {
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + RemoteActivityUpdateUICallback.class
                .getSimpleName());
        }

        if (context instanceof Garage.OnFragmentInteractionListener) {
            interactionListener = (Garage.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof Garage.StatusViewListener) {
            statusViewListener = (Garage.StatusViewListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops host references. The overlay handler is cleared as well, so it must be set again
        // after re-attaching.
        remoteBrandLogoChangedListener = null;
        svlOverlayHandler = null;
        remoteActivityCallback = null;
        statusViewListener = null;
        interactionListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is cleared again after a configuration change.
        setFragmentTitle("");
    }

    /*
     * the interface to add and remove overlay for different vehicles screens
     */
    public interface OverlayHandler {
        /**
         * Implemented outside this class. addOverlay shows or hides the overlay, and
         * handleSvlOverlay receives the current vehicle's SVL state.
         */
        void addOverlay(boolean isOverlayVisible);

        void handleSvlOverlay(boolean isSVLInProgress);
    }

    public void setIndicatorPosition(int position) {
        // Jumps straight to the page without smooth scrolling, and onPageSelected still fires for
        // a new index.
        viewPager.setCurrentItem(position, false);

    }

    private void removeIndicator() {
        // Gives each HomeFragment page the new page count and its own index.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getItem(i) instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(i);
                homeFragment.refreshVehicleIndicator(pagerAdapter.getCount(), i);
            }
        }

    }

    public void onVehicleLocationUpdated() {
        // Forwards the location update to every loaded vehicle page of either type.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getItem(i) instanceof ElectricVehicleFragment) {
                ((ElectricVehicleFragment) pagerAdapter.getItem(i)).updateVehicleLocation();
            }
            if (pagerAdapter.getItem(i) instanceof IceVehicleFragment) {
                ((IceVehicleFragment) pagerAdapter.getItem(i)).updateVehicleLocation();
            }
        }
    }
}
