/*
 * Shows the recently saved destinations for the current appType in a list, with each entry's
 * distance from the device filled in where it can be. The fragment's only destinationList is
 * handed to the adapter and is always cleared and refilled in place. Taps go to a listener the
 * host sets. Deletes go to a presenter that calls back into deleteDestinationsSuccess or
 * deleteDestinationsFailure, which change that list and its rows. A bus event reloads the list
 * whenever the stored destinations change.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.entities.requests.poi.Distance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.DestinationAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.exceptions.LocationNotFoundException;
import com.renlevia.infiniti.connect.listeners.OnDestinationClickedListener;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.util.ChannelDataHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.DividerItemDecoration;
import com.renlevia.infiniti.connect.util.Navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecentlySavedFragment extends AppFragment implements DestinationAdapter.OnDestinationClick, DeleteDestinationsContract.View, View.OnClickListener {
    private static final String RECENTLY_SAVED_DESTINIATION_PRESSED = "DestinationsRecentlySavedDestinationPressed";
    private static final String FAVORITE_DELETE_FAILED_DIALOG = "tag_favorite_delete_failed_fragment";
    private TextView tvErrorMessage;
    private ProgressBar pbLoading;
    private DestinationAdapter destinationAdapter;
    private RecyclerView rvMyDestinationsList;
    private OnDestinationClickedListener onDestinationClickedListener;
    /**
     * The adapter holds this exact instance, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<DestinationResponse> destinationList = new ArrayList<>();
    private ScrollView scrollFolders;

    public RecentlySavedFragment() {
    }

    public static RecentlySavedFragment newInstance() {
        return new RecentlySavedFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means taps that arrive after detach are tracked but reach no
        // host.
        onDestinationClickedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_destination, container, false);
        // The list is filled before initUi so the adapter starts with data and handleListUI picks
        // the right state.
        initDestinationsList();
        initUi(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_item_layout:
                Navigator.launchCreateNewFolderScreen(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (!isAdded()) {
            return;
        }
        if (pbLoading != null) {
            pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            rvMyDestinationsList.setVisibility(show ? View.GONE : View.VISIBLE);
            scrollFolders.setVisibility(show ? View.GONE : View.VISIBLE);
            if (show) {
                tvErrorMessage.setVisibility(View.GONE);
            }
        }
    }

    private void initUi(View view) {
        pbLoading = view.findViewById(R.id.pb_loading);
        tvErrorMessage = view.findViewById(R.id.error_message);
        rvMyDestinationsList = view.findViewById(R.id.rv_my_destinations_list);
        scrollFolders = view.findViewById(R.id.scroll_folders);
        rvMyDestinationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getViewContext(), R.drawable.line_divider), true, true);
        rvMyDestinationsList.addItemDecoration(itemDecoration);
        destinationAdapter = new DestinationAdapter(getContext(), destinationList, this, false);
        rvMyDestinationsList.setAdapter(destinationAdapter);
        handleListUI();
        LinearLayout llNewItemLayout = view.findViewById(R.id.ll_new_item_layout);
        llNewItemLayout.setVisibility(View.GONE);
        InstrumentationCallbacks.setOnClickListenerCalled(llNewItemLayout, null);
    }

    private void handleListUI() {
        // An empty or null list shows the empty-state message instead of the list.
        if (CollectionUtil.isNotEmpty(destinationList)) {
            rvMyDestinationsList.setVisibility(View.VISIBLE);
            scrollFolders.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        } else {
            showEmptyInfoMessage();
        }
    }

    private void initDestinationsList() {
        // This refill also recomputes the distances, unlike the event-driven reload below.
        destinationList.clear();
        destinationList.addAll(ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getRecentlySavedDestinations());
        setDistances(destinationList);
    }

    private void setDistance(DestinationResponse destinationResponse) {
        // The distance string is parsed and normalised before it is stored. For example, "-3,456"
        // becomes "-3.456", then 3.456 after abs, then "3.46" with two decimals in Locale.US, and
        // 3.46 is stored. A value equal to the localized "undefined" string is skipped. A parse
        // failure or a missing location leaves the existing value as it is. A Distance object
        // created just before a failed parse stays attached.
        if (destinationResponse != null) {
            try {
                String distance = ApplicationUtil.getDistanceFromDeviceLocation(getContext(), destinationResponse.getGeoAddress().getCoordinate().getLatitude(), destinationResponse.getGeoAddress().getCoordinate().getLongitude());
                if (!distance.equalsIgnoreCase(getContext().getString(R.string.undefined))) {
                    if (destinationResponse.getDistance() == null) {
                        destinationResponse.setDistance(new Distance());
                    }
                    try {
                        distance = String.format(Locale.US, "%.2f", Math.abs(Double.valueOf(distance.replace(',', '.'))));
                        destinationResponse.getDistance().setValue(Double.parseDouble(distance));
                    } catch (NumberFormatException e) {
                        //do nothing here
                    }
                }
            } catch (LocationNotFoundException e) {
                //do nothing here
            }
        }
    }

    private void setDistances(List<DestinationResponse> responseList) {
        // Null entries are skipped here, though setDistance also checks for null.
        for (DestinationResponse destinationResponse : responseList) {
            if (destinationResponse != null) {
                setDistance(destinationResponse);
            }
        }
    }

    private void showEmptyInfoMessage() {
        if (!isAdded()) {
            return;
        }
        // The error text is reused as the empty-state message. scrollFolders is left visible.
        tvErrorMessage.setText(getString(R.string.error_recently_saved_empty, 6));
        pbLoading.setVisibility(View.GONE);
        rvMyDestinationsList.setVisibility(View.GONE);
        tvErrorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestinationClick(DestinationResponse destinationResponse, int position) {
        // Lists reloaded by onDestinationsUpdatedEvent have no distances computed, so a missing
        // distance is filled in on tap. A distance that is already set is not recalculated.
        // Analytics is recorded even when no listener is set, but the distance is only computed
        // when one is.
        if (!isAdded()) {
            return;
        }
        AppAnalytics.trackAction(RECENTLY_SAVED_DESTINIATION_PRESSED);
        if (onDestinationClickedListener != null) {
            if (destinationResponse.getDistance() == null) {
                setDistance(destinationResponse);
            }
            onDestinationClickedListener.onDestinationClicked(destinationResponse, position);
        }
    }

    @Override
    public void onDestinationDelete(String accountNumber, String accessToken, String userId, String vin, DestinationResponse destinationResponse, int position) {
        if (!isAdded()) {
            return;
        }
        List<String> listOfFavouriteId = new ArrayList<>();
        if (appType == 1) {
            listOfFavouriteId.add(destinationResponse.getChannelId());
        } else {
            listOfFavouriteId.add(destinationResponse.getId());
        }
        DeleteDestinationsPresenterFactory.buildDeleteDestinationsPresenter(appType, this, true).deleteDestinations(accountNumber, accessToken, userId, vin, listOfFavouriteId);
    }

    public void setOnDestinationClickedListener(OnDestinationClickedListener onDestinationClickedListener) {
        this.onDestinationClickedListener = onDestinationClickedListener;
    }

    @Override
    public void deleteDestinationsSuccess(List<String> destinationsToDelete, String refreshToken) {
        if (!isAdded()) {
            return;
        }
        if (!CollectionUtil.isEmpty(destinationsToDelete)) {
            String deletedDestinationFavoriteId = destinationsToDelete.get(0);
            Iterator<DestinationResponse> iterator = destinationList.iterator();
            while (iterator.hasNext()) {
                DestinationResponse destinationResponse = iterator.next();
                String favoriteId = appType == 1 ? destinationResponse.getChannelId() : destinationResponse.getId();
                if (deletedDestinationFavoriteId.equalsIgnoreCase(favoriteId)) {
                    ChannelDataHolder.getInstance().deleteRecentlySavedChannel(destinationResponse);
                    iterator.remove();
                    destinationAdapter.notifyDataSetChanged();
                }
            }
            if (CollectionUtil.isEmpty(destinationList)) {
                showEmptyInfoMessage();
            }
        }
    }

    @Override
    public void deleteDestinationsFailure(SXMTelematicsError error, List<String> destinationsToDelete, String refreshToken) {
        if (!isAdded()) {
            return;
        }
        if (CollectionUtil.isNotEmpty(destinationsToDelete)) {
            int destinationListSize = destinationList.size();
            int destinationsToDeleteSize = destinationsToDelete.size();
            for (int i = 0; i < destinationListSize; i++) {
                for (int j = 0; j < destinationsToDeleteSize; j++) {
                    String destinationFavoriteIdToDelete = destinationsToDelete.get(j);
                    DestinationResponse destinationResponse = destinationList.get(i);
                    String favoriteId = appType == 1 ? destinationResponse.getChannelId() : destinationResponse.getId();
                    if (!TextUtils.isEmpty(destinationFavoriteIdToDelete) && destinationFavoriteIdToDelete.equalsIgnoreCase(favoriteId)) {
                        destinationResponse.setRequestStatus(2);
                        destinationAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
        showErrorPopup();
    }

    private void showErrorPopup() {
        // The constant tag names this dialog instance when it is built against the activity.
        SXMDialog.Builder dialog = new SXMDialog.Builder(getString(R.string.favorite_delete_failed_msg));
        dialog.positiveButtonText(getString(R.string.ok));
        dialog.build(getActivity(), FAVORITE_DELETE_FAILED_DIALOG);
    }

    @Subscribe
    public void onDestinationsUpdatedEvent(DestinationsUpdatedEvent event) {
        if (!isAdded()) {
            return;
        }
        destinationList.clear();
        destinationList.addAll(ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getRecentlySavedDestinations());
        if (destinationAdapter != null) {
            handleListUI();
            // handleListUI runs before the notify so visibility is already correct when the rows
            // redraw.
            destinationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackState();
        }
    }

    @Override
    public String getAnalyticName() {
        // While the fragment is detached this returns null instead of calling getString, which
        // needs an attached context.
        return isAdded() ? getString(R.string.analytics_channel_sent_to_car) : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on by default. Only an argument "tracking_enabled" set to false turns it
        // off, and a detached fragment never tracks.
        if (isAdded()) {
            Bundle args = getArguments();
            return args == null || args.getBoolean("tracking_enabled", true);
        }
        return false;
    }
}
