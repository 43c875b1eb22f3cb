/*
 * Shows one tab of saved destinations in a RecyclerView: the favorites folder when the tab type is
 * 1, or recently saved destinations when it is 2, with an info message when the list is empty.
 * onCreate reads the tab type from the arguments and fixes swipe-to-delete and the empty message,
 * then onCreateView loads the list from a ChannelResponseHolder and builds the adapter over it.
 * Item clicks go to the registered OnDestinationClickedListener, and swipe deletions go to a
 * delete presenter whose success and failure callbacks edit destinationList and
 * deleteDestinations. Otto DestinationsUpdatedEvent handling either shows the progress bar or
 * reloads the list.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.DestinationAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DestinationFolderUIListener;
import com.renlevia.infiniti.connect.listeners.OnDestinationClickedListener;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.util.ChannelDataHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.util.DestinationUtils;
import com.renlevia.infiniti.connect.util.DividerItemDecoration;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a channel tab page (favorites or sent to car)
 */
public class ChannelsFragment extends AppFragment implements DestinationFolderUIListener,
        DestinationAdapter.OnDestinationClick, DeleteDestinationsContract.View {

    /**
     * Analytics action name, tracked on every item click in either tab.
     */
    private static final String RECENTLY_SAVED_DESTINIATION_PRESSED = "DestinationsRecentlySavedDestinationPressed";
    /**
     * Bundle key for the tab type, written by newInstance and read in onCreate.
     */
    private static final String ARG_TAB_TYPE = "arg_tab_type";

    private RecyclerView rvMyDestinationsList;
    private DestinationAdapter destinationAdapter;
    private OnDestinationClickedListener onDestinationClickedListener;
    /**
     * This same list object is handed to DestinationAdapter in initUi, and it is only cleared and
     * refilled, never reassigned.
     */
    private List<DestinationResponse> destinationList = new ArrayList<>();
    private ProgressBar pbLoading;

    private TextView tvErrorMessage;
    /**
     * Set only in onCreate: true for tab 1 and false for tab 2, and it stays false for any other
     * tab type or when there are no arguments.
     */
    private boolean swipeToDeleteEnabled;
    //holds the destination IDs from which the user deleted(favorites)
    private final List<String> deleteDestinations = new ArrayList<>();
    /**
     * Fills in distances, for the whole list in initDestinationsList and for a single item on
     * click.
     */
    private final DestinationUtils destinationUtils = new DestinationUtils();

    /**
     * 1 means favorites and 2 means recently saved. Any other value, including the default 0 when
     * there are no arguments, leaves the list empty and the analytic name null.
     */
    private int tabType;
    private String emptyMessage;

    /**
     * The tab type goes into the arguments bundle so that onCreate can read it, including when the
     * framework recreates the fragment.
     */
    public static ChannelsFragment newInstance(int tabType) {
        final ChannelsFragment fragment = new ChannelsFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_TAB_TYPE, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = this.getArguments();
        if (args != null) {
            tabType = args.getInt(ARG_TAB_TYPE);
            switch (tabType) {
                case 1:
                    swipeToDeleteEnabled = true;
                    emptyMessage = getString(R.string.favorite_info_message);
                    break;
                case 2:
                    swipeToDeleteEnabled = false;
                    // Example: a current vehicle whose hasNavi() is false gets the sent_to_maps
                    // message, and one with navigation gets sent_to_car.
                    emptyMessage = !SXMAccount.getInstance().getCurrentVehicle().hasNavi() ?
                            getString(R.string.sent_to_maps_info_message) : getString(R.string.sent_to_car_info_message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        // The list must be filled before initUi, because initUi builds the adapter over
        // destinationList and handleListUI picks visibility from its contents.
        initDestinationsList();
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setOnDestinationClickedListener(OnDestinationClickedListener
                                                        onDestinationClickedListener) {
        this.onDestinationClickedListener = onDestinationClickedListener;
    }

    /**
     * Views are looked up here, so every method that touches pbLoading, tvErrorMessage or
     * rvMyDestinationsList depends on this having run. The adapter gets this fragment as its click
     * and delete handler.
     */
    private void initUi(View rootView) {
        pbLoading = rootView.findViewById(R.id.pb_loading);
        tvErrorMessage = rootView.findViewById(R.id.error_message);
        rvMyDestinationsList = rootView.findViewById(R.id.rv_my_destinations_list);

        rvMyDestinationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        final DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(getViewContext(), R.drawable.line_divider), true, true);
        rvMyDestinationsList.addItemDecoration(divider);
        destinationAdapter = new DestinationAdapter(getContext(), destinationList, this, swipeToDeleteEnabled);
        rvMyDestinationsList.setAdapter(destinationAdapter);
        handleListUI();
    }

    /**
     * A non-empty list shows the RecyclerView and hides the message but leaves the progress bar
     * alone, while an empty list falls through to showEmptyInfoMessage.
     */
    private void handleListUI() {
        if (CollectionUtil.isNotEmpty(destinationList)) {
            rvMyDestinationsList.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        } else {
            showEmptyInfoMessage();
        }
    }

    /**
     * Shows the tab's empty message in place of both the list and the progress bar. The isAdded
     * guard stops it from touching views while the fragment is detached.
     */
    private void showEmptyInfoMessage() {
        if (!isAdded()) {
            return;
        }
        tvErrorMessage.setText(emptyMessage);
        pbLoading.setVisibility(View.GONE);
        rvMyDestinationsList.setVisibility(View.GONE);
        tvErrorMessage.setVisibility(View.VISIBLE);

    }

    /**
     * The message depends on demo mode, and both dialogs are shown with an empty title.
     */
    private void showErrorPopup() {
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            SxmDialogUtil.showSimpleOkDialog(getActivity(), "",
                    getString(R.string.favorite_delete_failed_msg));
        } else {
            SxmDialogUtil.showSimpleOkDialog(getActivity(), "",
                    getString(R.string.not_available_in_demo));
        }
    }

    /**
     * Rebuilds destinationList in place from the holder for the current appType. Favorites come
     * from the holder's favorite folder ID. Distances are then computed for every loaded item in a
     * single pass.
     */
    private void initDestinationsList() {
        destinationList.clear();
        ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        String favoritesFolderId = channelResponseHolder.getFavoriteFolderId();
        switch (tabType) {
            case 1:
                destinationList.addAll(channelResponseHolder.getDestinationsForFolder(favoritesFolderId));
                break;
            case 2:
                destinationList.addAll(channelResponseHolder.getRecentlySavedDestinations());
                break;
            default:
                break;
        }

        destinationUtils.setDistances(getContext(), destinationList);
    }

    @Override
    String getAnalyticName() {
        // getString needs the fragment to be attached, so a detached fragment returns null here
        // instead.
        if (!isAdded()) {
            return null;
        }
        switch (tabType) {
            case 1:
                return getString(R.string.analytics_channel_favorites);
            case 2:
                return getString(R.string.analytics_channel_sent_to_car);
            default:
                return null;
        }
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on unless a "tracking_enabled" argument is false, and newInstance never
        // writes that key, so it stays true by default.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    /**
     * On Destination item click event listener
     */

    @Override
    public void onDestinationClick(DestinationResponse destinationResponse, int viewId) {
        if (!isAdded()) {
            return;
        }
        // The action is tracked before the listener check, so it is recorded even when no listener
        // is set.
        AppAnalytics.trackAction(RECENTLY_SAVED_DESTINIATION_PRESSED);
        if (onDestinationClickedListener != null) {
            // A missing distance is computed at click time, so the listener always receives an
            // item with a distance set.
            if (destinationResponse.getDistance() == null) {
                destinationUtils.setDistance(getContext(), destinationResponse);
            }
            // The favorites tab sends delivery type 4, and every other tab type sends 3.
            final int deliveryType = tabType == 1 ? 4 : 3;
            onDestinationClickedListener.onDestinationClicked(destinationResponse, deliveryType);
        }
    }

    /**
     * The pending ID is the channel ID when appType is 1 and the destination ID otherwise. That
     * same ID is the only entry in the list sent to a presenter built for appType, with this
     * fragment as its view.
     */
    @Override
    public void onDestinationDelete(String destinationId, String lat, String lng, String address, DestinationResponse destinationResponse, int position) {
        if (!isAdded()) {
            return;
        }
        deleteDestinations.add(appType == 1 ? destinationResponse.getChannelId() : destinationResponse.getId());
        List<String> destinations = new ArrayList<>();
        if (appType == 1) {
            destinations.add(destinationResponse.getChannelId());
        } else {
            destinations.add(destinationResponse.getId());
        }
        DeleteDestinationsPresenterFactory.buildDeleteDestinationsPresenter(appType,
                this, true)
                .deleteDestinations(destinationId, lat, lng, address, destinations);
    }

    @Override
    public void deleteDestinationsSuccess(List<String> deletedDestinations, String title) {
        // Only the first deleted ID is used, and a null or empty result changes nothing.
        if (!isAdded() || CollectionUtil.isEmpty(deletedDestinations)) {
            return;
        }
        final String destination = deletedDestinations.get(0);
        final Iterator<DestinationResponse> iterator = destinationList.iterator();
        while (iterator.hasNext()) {
            final DestinationResponse destinationResponse = iterator.next();
            final String destinationId = appType == 1 ? destinationResponse.getChannelId() : destinationResponse.getId();
            // The comparison ignores case and uses the same ID choice as onDestinationDelete. A
            // matching row is also removed from ChannelDataHolder's recently saved channels, and
            // the iterator's remove lets the loop drop rows without a
            // ConcurrentModificationException.
            if (destination.equalsIgnoreCase(destinationId)) {
                ChannelDataHolder.getInstance().deleteRecentlySavedChannel(destinationResponse);
                iterator.remove();
                deleteDestinations.remove(destination);
                destinationAdapter.notifyDataSetChanged();
            }
        }
        // while loop is finished, check if the list is empty
        if (CollectionUtil.isEmpty(destinationList)) {
            showEmptyInfoMessage();
        }
    }

    @Override
    public void deleteDestinationsFailure(SXMTelematicsError sxmTelematicsError, final List<String> favorites, String tripType) {
        if (!isAdded()) {
            return;
        }
        //mark the destinations whose deletion failed, refresh them in the adapter
        //and drop their IDs from the pending deletions
        if (CollectionUtil.isNotEmpty(favorites)) {
            // Each failed ID is compared against every row, so a row is refreshed once per
            // matching ID. Empty IDs are skipped, and matching uses the same ID choice as
            // deleteDestinationsSuccess and ignores case.
            final int favoriteSize = destinationList.size();
            final int selectedFavoritesSize = favorites.size();
            for (int i = 0; i < favoriteSize; i++) {
                for (int j = 0; j < selectedFavoritesSize; j++) {
                    final String favoriteId = favorites.get(j);
                    final String destinationId = appType == 1 ? destinationList.get(i).getChannelId() : destinationList.get(i).getId();
                    if (!TextUtils.isEmpty(favoriteId) && favoriteId.equalsIgnoreCase(destinationId)) {
                        // Each matching row's request status is set to 2 and then refreshed at
                        // that same index, so the adapter rebinds that row only.
                        destinationList.get(i).setRequestStatus(2);
                        destinationAdapter.notifyItemChanged(i);
                        deleteDestinations.remove(favoriteId);
                    }
                }
            }
        }
        // When showErrorDialog returns false, showErrorPopup shows a fallback message chosen by
        // demo mode.
        boolean hasError = SxmDialogUtil.showErrorDialog(sxmTelematicsError, getActivity());

        if (!hasError) {
            showErrorPopup();
        }
    }

    /**
     * Otto handler for DestinationsUpdatedEvent, and it does nothing while the fragment is
     * detached.
     */
    @Subscribe
    public void onDestinationsUpdatedEvent(DestinationsUpdatedEvent destinationsUpdatedEvent) {
        if (!isAdded()) {
            return;
        }
        if (!(this instanceof ChannelsFragment)) {
            return;
        }
        destinationsUpdatedEvent.getDestinationType();
        // REFRESH_START only shows the progress bar. Any other type reloads the list and hides it.
        if (destinationsUpdatedEvent.getDestinationType() != DestinationEventType.REFRESH_START) {
            // The list is reloaded from the holder, the visibility is reset, and the adapter is
            // told the whole data set changed.
            initDestinationsList();
            handleListUI();
            // The adapter exists only after initUi has run in onCreateView.
            if (destinationAdapter != null) {
                destinationAdapter.notifyDataSetChanged();
            }
            showLoading(false);
        } else {
            showLoading(true);
        }
    }


    /**
     * Show/Hide progress bar
     *
     * @param on boolean flag to control display
     */
    @Override
    public void showLoading(boolean on) {
        // pbLoading is null until onCreateView has run. Showing the progress bar hides both the
        // list and the message, while hiding it touches only the bar and leaves visibility to
        // handleListUI or showEmptyInfoMessage.
        if (isAdded() && pbLoading != null) {
            if (on) {
                pbLoading.setVisibility(View.VISIBLE);
                rvMyDestinationsList.setVisibility(View.GONE);
                tvErrorMessage.setVisibility(View.GONE);
            } else {
                pbLoading.setVisibility(View.GONE);
            }
        }
    }
}
