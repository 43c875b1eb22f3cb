/*
 * Shows the destinations saved in one folder as a list, opens a detail view when a row is tapped,
 * and deletes a row through a presenter. In onCreate, the arguments from newInstance are read and
 * destinationList is filled from the channel response holder for the current appType. onCreateView
 * then binds that list to an adapter, or shows an empty-folder message. The host must implement
 * two callback interfaces; they drive the toolbar and are cleared on detach. A delete sends one
 * key per item and queues its id in deleteDestinations, and the success or failure callback
 * matches rows by that same key.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.DestinationAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DestinationUIListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.util.ChannelDataHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.util.DestinationUtils;
import com.renlevia.infiniti.connect.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Display list of destinations saved under custom folder. Allow to check details for marker.
 */
public class FolderDestinationsFragment extends AppFragment implements DestinationAdapter.OnDestinationClick,
        DeleteDestinationsContract.View, POIDetailFragment.POIInteractionListener {

    public static final String TAG = FolderDestinationsFragment.class.getSimpleName();
    /**
     * Action names passed to AppAnalytics.trackAction for swipe-delete, row tap and back press.
     */
    private static final String DELETE_SWIPED = "DestinationsFolderListPOIDeletePressed";
    private static final String DESTINATION_SELECTED = "DestinationsFolderListDestinationPressed";
    private static final String BACK_PRESSED = "DestinationsFolderListBackPressed";
    /**
     * Fragment tag under which the delete-failed dialog is built.
     */
    private static final String FAVORITE_DELETE_FAILED_DIALOG = "tag_favorite_delete_failed_fragment";

    private RecyclerView rvFolderCategory;
    private DestinationAdapter destinationAdapter;

    private String folderId;
    private String channelId;
    private String folderName;
    /**
     * Ids of items whose delete request is still pending. onDestinationDelete adds to it; the
     * success and failure callbacks remove from it.
     */
    private final List<String> deleteDestinations = new ArrayList<>();
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    private DestinationUIListener destinationUIListener;
    private ProgressBar pbLoading;
    private TextView tvErrorMessage;
    /**
     * The same list instance is handed to the adapter, so removing or changing entries here and
     * then notifying the adapter is what updates the screen.
     */
    private List<DestinationResponse> destinationList = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment FolderDestinationsFragment.
     */
    public static FolderDestinationsFragment newInstance(String folderId,String channelId, String folderName) {
        // The argument keys written here must match the ones readExtras reads back.
        FolderDestinationsFragment fragment = new FolderDestinationsFragment();
        Bundle args = new Bundle();
        args.putString("arg_folder_id", folderId);
        args.putString("arg_folder_name", folderName);
        args.putString("arg_channel_id",channelId);
        fragment.setArguments(args);
        return fragment;
    }

    public FolderDestinationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is loaded here, before onCreateView, so initUi already knows whether to bind an
        // adapter or show the empty message.
        readExtras();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement this interface. A failed cast is rethrown with a
            // message naming the missing interface.
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
        }
        try {
            destinationUIListener = (DestinationUIListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + DestinationUIListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // Callbacks are dropped on detach; onDestinationClick and the lifecycle checks on isAdded
        // keep late events from using them.
        remoteActivityCallback = null;
        destinationUIListener = null;
        super.onDetach();
    }

    private void readExtras() {
        if (getArguments() != null) {
            folderId = getArguments().getString("arg_folder_id");
            folderName = getArguments().getString("arg_folder_name");
            channelId= getArguments().getString("arg_channel_id");
        }

        // Clearing first keeps a second onCreate from appending duplicate entries.
        destinationList.clear();
        // The lookup key depends on appType: channelId when appType is 0, folderId for any other
        // value.
        String id = appType == 0 ? channelId : folderId;
        destinationList.addAll(ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getDestinationsForFolder(id));
        DestinationUtils destinationUtils = new DestinationUtils();
        destinationUtils.setDistances(getContext(), destinationList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_destinations, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        rvFolderCategory = view.findViewById(R.id.rv_folder_category);
        rvFolderCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        pbLoading = view.findViewById(R.id.pb_loading);
        tvErrorMessage = view.findViewById(R.id.error_message);
        DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(getViewContext(), R.drawable.line_divider), true, true);
        rvFolderCategory.addItemDecoration(divider);

        // The adapter is created only when there is data. With an empty folder destinationAdapter
        // stays null and only the empty message is visible.
        if (CollectionUtil.isNotEmpty(destinationList)) {
            hideEmptyInfoMessage();
            destinationAdapter = new DestinationAdapter(getContext(), destinationList, this,true);
            rvFolderCategory.setAdapter(destinationAdapter);
        } else {
            showEmptyInfoMessage();
        }
        // The secondary toolbar is titled with the folder name through the host callback.
        initFolderToolbar(view.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary), folderName);
    }

    private void initFolderToolbar(Toolbar toolbar, String title) {
        remoteActivityCallback.initializeSecondaryToolbar(toolbar, title);
    }

    private void showEmptyInfoMessage() {
        // The empty-folder text is formatted with the folder name.
        tvErrorMessage.setText(getString(R.string.error_custom_folder_empty, folderName));
        pbLoading.setVisibility(View.GONE);
        rvFolderCategory.setVisibility(View.GONE);
        tvErrorMessage.setVisibility(View.VISIBLE);
    }

    private void hideEmptyInfoMessage() {
        pbLoading.setVisibility(View.GONE);
        rvFolderCategory.setVisibility(View.VISIBLE);
        tvErrorMessage.setVisibility(View.GONE);
    }
    @Override
    public void onDestinationClick(DestinationResponse item, int pos) {
        // Taps are ignored once the fragment is detached or the listener has been cleared.
        if (isAdded() && destinationUIListener != null) {
            // In demo mode an error is shown and nothing is opened or tracked.
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                return;
            }
            AppAnalytics.trackAction(DESTINATION_SELECTED);
            POIDetailFragment fragment = POIDetailFragment.newInstance(item, 1);
            // This fragment listens to the detail view, so onBackPressed can restore the toolbar
            // when the user returns.
            fragment.setPoiInteractionListener(this);
            // The detail fragment is added on top of the list container, not swapped in, and goes
            // on the back stack so back returns to this list.
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(POIDetailFragment.TAG)
                    .add(R.id.rl_list_container, fragment, "poi_detail_fragment")
                    .commit();
            // The toolbar is switched to the generic destinations title with the back arrow off;
            // onBackPressed reverses both.
            remoteActivityCallback.enableBackArrow(false);
            remoteActivityCallback.setToolbarTitle(getString(R.string.label_destinations));
        }
    }

    @Override
    public void onDestinationDelete(String vin, String token, String userId, String appId, DestinationResponse item, int pos) {
        if (!isAdded()) {
            return;
        }
        // The swipe is tracked before the demo-mode check, so demo users are counted too.
        AppAnalytics.trackAction(DELETE_SWIPED);
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
            return;
        }
        deleteDestinations.add(item.getId());
        List<String> list = new ArrayList<>();
        // The key sent must be the one the result callbacks compare against. For example, with
        // appType 1 the item's channel id is sent and later matched against getChannelId.
        if (appType == 1)
            list.add(item.getChannelId());
        else
            list.add(item.getId());
        // A fresh presenter is built for each delete, and this fragment receives its result.
        DeleteDestinationsPresenterFactory.buildDeleteDestinationsPresenter(appType, this, true)
                .deleteDestinations(vin, token, userId, appId, list);
    }

    @Override
    public void deleteDestinationsSuccess(List<String> ids, String requestId) {
        if (!isAdded()) return;
        // Only the first returned id is matched.
        String deletedId = ids.get(0);
        Iterator<DestinationResponse> iterator = destinationList.iterator();
        while (iterator.hasNext()) {
            DestinationResponse item = iterator.next();
            // The match ignores case. Removing through the iterator avoids a
            // ConcurrentModificationException. The loop keeps going, so every row with that key is
            // removed.
            if (deletedId.equalsIgnoreCase(appType == 1 ? item.getChannelId() : item.getId())) {
                ChannelDataHolder.getInstance().deleteRecentlySavedChannel(item);
                iterator.remove();
                deleteDestinations.remove(deletedId);
                destinationAdapter.notifyDataSetChanged();
            }
        }
        // Once the last row is gone the view switches to the empty-folder message.
        if (CollectionUtil.isEmpty(destinationList)) {
            showEmptyInfoMessage();
        }
    }

    @Override
    public void deleteDestinationsFailure(SXMTelematicsError error, List<String> ids, String requestId) {
        if (!isAdded()) {
            return;
        }
        //revert destinations status to normal
        if (CollectionUtil.isNotEmpty(ids)) {
            // Every entry is compared with every returned id, by the same key that was sent. Empty ids are
            // skipped. Matching rows get request status 2, are redrawn one by one, and are dropped
            // from the pending queue.
            int size = destinationList.size();
            int deleteIdsCount = ids.size();
            // The loops compare every row with every returned id, so 10 rows and 2 ids give 20
            // comparisons.
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < deleteIdsCount; j++) {
                    String id = ids.get(j);
                    if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(appType == 1 ? destinationList.get(i).getChannelId() : destinationList.get(i).getId())) {
                        destinationList.get(i).setRequestStatus(2);
                        destinationAdapter.notifyItemChanged(i);
                        deleteDestinations.remove(destinationList.get(i).getId());
                    }
                }
            }
        }
        // The error dialog appears on every failure, even when ids is empty or no row matched.
        showErrorPopup();
    }

    private void showErrorPopup() {
        // A message dialog with a single OK button.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.favorite_delete_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), FAVORITE_DELETE_FAILED_DIALOG);
    }

    @Override
    public void onBackPressed() {
        if (!isAdded()) {
            return;
        }
        AppAnalytics.trackAction(BACK_PRESSED);
        // Undoes the toolbar changes made in onDestinationClick when the user comes back from the
        // detail view.
        remoteActivityCallback.enableBackArrow(true);
        remoteActivityCallback.setToolbarTitle(folderName);
    }

    @Override
    String getAnalyticName() {
        // No analytic name is supplied, and default screen tracking is turned off below.
        return null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

}
