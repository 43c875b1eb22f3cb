/*
 * Shows the user's destination folders in a list, in one of two modes set by the showToolbar
 * argument. With the toolbar it is a picker: tapping a folder sends the stored POI address to the
 * vehicle. Without it, tapping opens that folder's destinations, and a swipe-delete removes the
 * folder after a confirmation dialog. Each time the list is populated, folder data is read fresh
 * from the channel response holder built for appType, sorted for the current mode and handed to a
 * SelectFolderAdapter, whose callbacks return to this fragment. Presenters are created per action
 * and report back through the contract view methods, most of which ignore results once the
 * fragment is no longer added.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.DestinationAdapter;
import com.renlevia.infiniti.connect.adapters.SelectFolderAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DestinationUIListener;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.OnDestinationClickedListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.channels.infiniti.InfinitiDeleteChannelPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenterFactory;
import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenterFactory;
import com.renlevia.infiniti.connect.presenter.folder.nissan.NissanDeleteFolderPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.DeleteChannelContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.DeleteFolderContract;
import com.renlevia.infiniti.connect.util.DividerItemDecoration;
import com.renlevia.infiniti.connect.util.Navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This fragment shows the destination folder list, either to manage the folders
 * or to pick a folder when sending a POI to the vehicle.
 **/

public class ManageFoldersFragment extends AppFragment implements SendPOIToVehicleContract.View,
        DestinationAdapter.OnDestinationClick, DeleteDestinationsContract.View,
        View.OnClickListener, SelectFolderAdapter.folderClickListener, DeleteFolderContract.View, DeleteChannelContract.View {


    @SuppressWarnings("unused")
    public static final String TAG = ManageFoldersFragment.class.getSimpleName();

    private static final String ARG_SHOW_TOOLBAR = "arg_show_toolbar";

    private static final String ARG_POI_ADDRESS = "arg_poi_address";

    /**
     * The DELETE_*, *_PRESSED and INSTRUCTIONS constants below are action names passed to
     * AppAnalytics.trackAction when the matching button or swipe happens.
     */
    private static final String DELETE_CANCELLED = "DestinationsFolderDeleteCanceled";

    private static final String DELETE_CONFIRMED = "DestinationsFolderDeleteConfirmed";

    private static final String DELETE_FOLDER_SWIPED = "DestinationsFolderDeletePressed";

    private static final String EXISTING_DESTINATION_PRESSED = "DestinationsExistingFolderPressed";

    private static final String ÄDD_NEW_FOLDER_PRESSED = "DestinationsAddNewFolderPressed";

    private static final String DESTINATIONS_INSTRUCTIONS_OK_PRESSED = "DestinationsInstructionsOKPressed";

    /**
     * Fragment tag passed with the delete-failure popup built in showErrorPopup.
     */
    private static final String FAVORITE_DELETE_FAILED_DIALOG = "tag_favorite_delete_failed_fragment";


    private ProgressBar pbLoading;

    private TextView tvErrorMessage;

    private RecyclerView rvMyDestinationsList;

    private ScrollView scrollFolders;

    private TextView tvFolderInfo;

    private ImageView ivPlus;

    private TextView tvCreateFolder;

    /**
     * Gate for populateFolders. It is set true in initUi, false in onDestroyView, and follows
     * setUserVisibleHint, so list rebuilds run only while a view exists and the page is shown.
     */
    private boolean isVisibleToUser;

    /**
     * True means picker mode (send POI to vehicle) and false means manage mode. It is read from
     * arguments in onCreate, so it is known before initUi decides toolbar visibility and sort
     * order.
     */
    private boolean showToolbar;

    /**
     * Address sent to the vehicle when a folder is picked in toolbar mode. It may be null if the
     * fragment was created without one.
     */
    private POIAddress poiAddress;

    /**
     * Name of the last tapped folder, kept so that onSendPOIToVehicleSuccess, which arrives later,
     * can name the folder in the success dialog.
     */
    private String folderName;


    private LinearLayout newItemLayout;

    private SelectFolderAdapter selectFolderAdapter;

    /**
     * Destinations whose delete results are matched by the destination delete callbacks. It starts
     * empty, not null, so the size and emptiness checks there need no null guard.
     */
    private List<DestinationResponse> destinationList = new ArrayList<>();

    /**
     * Host activity callback, cast in onAttach and cleared in onDetach. initFolderToolbar depends
     * on it being set, which holds because onCreateView runs after onAttach.
     */
    private RemoteActivityUpdateUICallback remoteActivityCallback;

    private com.renlevia.infiniti.connect.listeners.DestinationUIListener destinationUIListener;

    private OnDestinationClickedListener onDestinationClickedListener;

    /**
     * Packs both values into the arguments Bundle so they survive fragment re-creation. readExtras
     * unpacks them in onCreate.
     */
    public static ManageFoldersFragment newInstance(boolean showToolbar, POIAddress poiAddress) {
        ManageFoldersFragment fragment = new ManageFoldersFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_TOOLBAR, showToolbar);
        args.putParcelable(ARG_POI_ADDRESS, poiAddress);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ACTIVE_CHANNEL = "ACTIVE_CHANNEL";

    /**
     * A missing arguments Bundle leaves showToolbar false and poiAddress null, which means manage
     * mode with nothing to send.
     */
    private void readExtras() {
        if (getArguments() != null) {
            showToolbar = getArguments().getBoolean(ARG_SHOW_TOOLBAR, false);
            poiAddress = getArguments().getParcelable(ARG_POI_ADDRESS);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_destination, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onClick(View view) {

        // Only the "add new folder" row is handled here. The row gets this listener only while
        // updateFolderInfo finds fewer than 5 folders and no recents.
        if (view.getId() == R.id.ll_new_item_layout) {
            AppAnalytics.trackAction(ÄDD_NEW_FOLDER_PRESSED);
            Navigator.launchCreateNewFolderScreen(getActivity());
        }

    }

    /**
     * Show loading progress view.
     */
    @Override
    public void showLoading(boolean show) {
        // Presenter callbacks can arrive before the view is built or after detach, so both the
        // added state and the progress view are checked before touching it.
        if (isAdded() && pbLoading != null) {
            pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up every view and sets up the divider. It then shows the folder toolbar only in picker
     * mode, and only then sets the secondary toolbar header through the host callback. It marks
     * the fragment visible just before populateFolders, because populateFolders returns early
     * while isVisibleToUser is false.
     */
    private void initUi(View view) {
        pbLoading = view.findViewById(R.id.pb_loading);
        tvErrorMessage = view.findViewById(R.id.error_message);
        rvMyDestinationsList = view.findViewById(R.id.rv_my_destinations_list);
        scrollFolders = view.findViewById(R.id.scroll_folders);
        tvFolderInfo = view.findViewById(R.id.tv_folder_info);
        newItemLayout = view.findViewById(R.id.ll_new_item_layout);
        rvMyDestinationsList.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(getViewContext(), R.drawable.line_divider), true, true);
        rvMyDestinationsList.addItemDecoration(divider);


        rvMyDestinationsList.setVisibility(View.VISIBLE);
        scrollFolders.setVisibility(View.VISIBLE);
        tvFolderInfo.setVisibility(View.VISIBLE);

        ivPlus = view.findViewById(R.id.iv_plus);
        tvCreateFolder = view.findViewById(R.id.tv_create_new_folder);
        Toolbar mSecondaryToolbar = view.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        View folderToolbar = view.findViewById(R.id.folder_toolbar);
        if (showToolbar) {
            folderToolbar.setVisibility(View.VISIBLE);
            initFolderToolbar(mSecondaryToolbar, getString(R.string.label_select_folder));
        } else {
            folderToolbar.setVisibility(View.GONE);
        }
        isVisibleToUser = true;
        populateFolders();
    }

    @Override
    public void onDestroyView() {
        isVisibleToUser = false;
        super.onDestroyView();
    }


    /**
     * Rebuilds the adapter from the holder's current folder list. It does nothing if the page is
     * hidden or the list view was never created. An empty or null folder list keeps any earlier
     * adapter but still refreshes the count text.
     */
    private void populateFolders() {

        if (!isVisibleToUser || rvMyDestinationsList == null) {
            return;
        }
        List<ManageFolderModel> manageFolderModelList = ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getManageFolders();
        if (CollectionUtil.isNotEmpty(manageFolderModelList)) {
            // Picker mode puts FAVORITES first only while its count is under 5, then orders by
            // ascending count with ties broken by name. For Work(2), FAVORITES(3) and Home(2), the
            // order is FAVORITES, Home, Work. With FAVORITES(5) instead, it would sort last by
            // count.
            if (showToolbar) {
                Collections.sort(manageFolderModelList, new Comparator<ManageFolderModel>() {
                    @Override
                    public int compare(ManageFolderModel lhs, ManageFolderModel rhs) {
                        if ("FAVORITES".equalsIgnoreCase(lhs.getChannelName()) && lhs.getCount() < 5) {
                            return -1;
                        }
                        if ("FAVORITES".equalsIgnoreCase(rhs.getChannelName()) && rhs.getCount() < 5) {
                            return 1;
                        }

                        int result = lhs.getCount() - rhs.getCount();
                        if (result == 0) {
                            return lhs.getChannelName().compareToIgnoreCase(rhs.getChannelName());
                        }
                        return result;
                    }
                });
            } else {
                Collections.sort(manageFolderModelList, new Comparator<ManageFolderModel>() {
                    @Override
                    public int compare(ManageFolderModel lhs, ManageFolderModel rhs) {
                        if ("FAVORITES".equalsIgnoreCase(lhs.getChannelName())) {
                            return -1;
                        }
                        if ("FAVORITES".equalsIgnoreCase(rhs.getChannelName())) {
                            return 1;
                        }
                        return lhs.getChannelName().compareToIgnoreCase(rhs.getChannelName());
                    }
                });
            }
            // The last argument is the inverse of showToolbar, so the adapter receives the mode as
            // a flag. The adapter reports clicks and delete swipes back through this fragment's
            // folderClickListener methods.
            selectFolderAdapter = new SelectFolderAdapter(manageFolderModelList, this, 6, !showToolbar);
            rvMyDestinationsList.setAdapter(selectFolderAdapter);
        }
        updateFolderInfo();
    }

    /**
     * Shows "size of 5" and enables or disables the add row. Null or empty folder lists count as
     * 0.
     */
    private void updateFolderInfo() {
        List<ManageFolderModel> manageFolderModelList = ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getManageFolders();
        int size = 0;
        if (!CollectionUtil.isEmpty(manageFolderModelList)) {
            size = manageFolderModelList.size();
        }
        tvFolderInfo.setText(getString(R.string.msg_of_count_and_folder_limit, size, 5));
        // When recents are present, the add row and count text are hidden whatever the count is.
        if (ChannelResponseHolderFactory.buildChannelResponseHolder(appType).isRecentsPresent()) {
            newItemLayout.setVisibility(View.GONE);
            tvFolderInfo.setVisibility(View.GONE);
        } else if (size < 5) {
            newItemLayout.setVisibility(View.VISIBLE);
            tvFolderInfo.setVisibility(View.VISIBLE);
            tvCreateFolder.setText(getString(R.string.title_add_new_folder));
            InstrumentationCallbacks.setOnClickListenerCalled(newItemLayout, this);
            ivPlus.setEnabled(true);
            ivPlus.setVisibility(View.VISIBLE);
            tvCreateFolder.setEnabled(true);
        } else {
            ivPlus.setVisibility(View.GONE);
            tvCreateFolder.setEnabled(false);
            tvCreateFolder.setText(getString(R.string.max_folders_reached));
            InstrumentationCallbacks.setOnClickListenerCalled(newItemLayout, null);
        }
    }


    private void initFolderToolbar(Toolbar mSecondaryToolbar, String headerText) {
        remoteActivityCallback.initializeSecondaryToolbar(mSecondaryToolbar, headerText);
    }

    private void deleteFolder(ManageFolderModel manageFolderModel) {

        // appType 0 deletes by channel id through one presenter factory. Any other appType deletes
        // by folder id through the other. Both pass the channel name along, and both report back
        // to this fragment through the delete contract methods.
        if (appType == 0) {
            DeleteFolderPresenterFactory.buildDeleteFolderPresenter(new InfinitiDeleteChannelPresenterFactory(ManageFoldersFragment.this)).deleteFolder(manageFolderModel.getChannelId(), manageFolderModel.getChannelName());
        } else {
            DeleteFolderPresenterFactory.buildDeleteFolderPresenter(new NissanDeleteFolderPresenterFactory(ManageFoldersFragment.this)).deleteFolder(manageFolderModel.getFolderId(), manageFolderModel.getChannelName());
        }

    }

    /**
     * In picker mode, the POI is sent into the tapped folder. For appType 0 the list name is the
     * fixed "MY DESTINATIONS" and the channel id and name are passed. Otherwise the folder's own
     * name is the list name and the channel fields are null. In manage mode, the host activity
     * opens that folder's destination screen.
     */
    @Override
    public void onFolderClick(ManageFolderModel manageFolderModel) {
        if (!isAdded()) {
            return;
        }
        AppAnalytics.trackAction(EXISTING_DESTINATION_PRESSED);

        String folderId = manageFolderModel.getFolderId();
        // Stored before the send starts because the success callback names this folder in its
        // dialog.
        folderName = manageFolderModel.getChannelName();
        if (showToolbar) {
            String listName = appType == 0 ? "MY DESTINATIONS" : manageFolderModel.getChannelName();
            String channelId = appType == 0 ? manageFolderModel.getChannelId() : null;
            String channelName = appType == 0 ? manageFolderModel.getChannelName() : null;
            SendPOIToVehiclePresenterFactory.buildSendPOIToVehiclePresenter(appType, this, 3).sendPOIToVehicle(folderId, listName, channelId, channelName, poiAddress);
        } else {
            String channelId = manageFolderModel.getChannelId();
            folderName = manageFolderModel.getChannelName();
            destinationUIListener.launchDestinationScreen(folderId, channelId, folderName);
        }
    }

    /**
     * Demo mode shows the not-available error instead of the confirmation dialog, so no delete
     * request is made.
     */
    @Override
    public void onDeleteClicked(ManageFolderModel manageFolderModel) {
        if (!isAdded()) {
            return;
        }
        AppAnalytics.trackAction(DELETE_FOLDER_SWIPED);
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else {
            showDeleteFolderConfirmationDialog(manageFolderModel);
        }
    }

    @Override
    public void onDeleteClose(ManageFolderModel manageFolderModel) {
    }

    @Override
    public void onDeleteOpen(ManageFolderModel manageFolderModel) {
    }

    /**
     * Hides the list, scroll area, count text and progress bar, and shows the error message in
     * their place. It does nothing once the fragment is detached.
     */
    private void showEmptyInfoMessage() {
        if (isAdded()) {
            pbLoading.setVisibility(View.GONE);
            rvMyDestinationsList.setVisibility(View.GONE);
            scrollFolders.setVisibility(View.GONE);
            tvFolderInfo.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks are forwarded only when a listener was set through setOnDestinationClickedListener.
     * Demo mode shows the not-available error instead.
     */
    @Override
    public void onDestinationClick(DestinationResponse destinationResponse, int position) {
        if (!isAdded()) {
            return;
        }
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else if (onDestinationClickedListener != null) {
            destinationResponse.getDistance();
            onDestinationClickedListener.onDestinationClicked(destinationResponse, position);
        }
    }

    /**
     * Builds a one-item id list: the destination's channel id when appType is 1, otherwise its own
     * id. It then starts the delete through a presenter that reports to the destination delete
     * callbacks here.
     */
    @Override
    public void onDestinationDelete(String channelFolderID, String listName,
                                    String channelId, String channelName,
                                    DestinationResponse destinationResponse, int position) {
        if (!isAdded()) {
            return;
        }
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else {
            List<String> destinationList = new ArrayList<>();
            if (appType == 1) {
                destinationList.add(destinationResponse.getChannelId());
            } else {
                destinationList.add(destinationResponse.getId());
            }

            // following method will initiate the process of deleting the destination
            DeleteDestinationsPresenterFactory
                    .buildDeleteDestinationsPresenter(appType, this, true)
                    .deleteDestinations(channelFolderID, listName,
                            channelId, channelName, destinationList);
        }

    }

    public void setOnDestinationClickedListener(OnDestinationClickedListener onDestinationClickedListener) {
        this.onDestinationClickedListener = onDestinationClickedListener;
    }

    /**
     * The host context must implement both listener interfaces. A failed cast is rethrown with a
     * message naming the interface, so a wrong host fails at attach time rather than on the first
     * click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            remoteActivityCallback = ((RemoteActivityUpdateUICallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement "
                    + RemoteActivityUpdateUICallback.class.getSimpleName()
            );
        }
        try {
            destinationUIListener = ((com.renlevia.infiniti.connect.listeners.DestinationUIListener) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement "
                    + DestinationUIListener.class.getSimpleName()
            );
        }
    }

    /**
     * Drops the three listener references so the fragment holds none of them after leaving its
     * activity. Any callback arriving later is stopped by the added checks.
     */
    @Override
    public void onDetach() {
        remoteActivityCallback = null;
        destinationUIListener = null;
        onDestinationClickedListener = null;
        super.onDetach();
    }

    /**
     * The empty-state message appears only when the delete reports at least one id and the
     * destination list is empty.
     */
    @Override
    public void deleteDestinationsSuccess(List<String> destinationIds,String requestId) {
        if (!isAdded()) {
            return;
        }
        if (!CollectionUtil.isEmpty(destinationIds)) {
            if (CollectionUtil.isEmpty(destinationList)) {
                showEmptyInfoMessage();
            }
        }
    }

    /**
     * Each non-empty failed id is matched against the destination list by id, ignoring case, and
     * matches get request status 2. The error popup is shown even when no ids were reported.
     */
    @Override
    public void deleteDestinationsFailure(SXMTelematicsError error, List<String> destinationIds, String requestId) {
        if (!isAdded()) {
            return;
        }
        if (CollectionUtil.isNotEmpty(destinationIds)) {
            int destinationListSize = destinationList.size();
            int destinationIdsListSize = destinationIds.size();
            for (int i = 0; i < destinationListSize; i++) {
                for (int j = 0; j < destinationIdsListSize; j++) {
                    String destinationId = destinationIds.get(j);
                    if (!TextUtils.isEmpty(destinationId)) {
                        if (destinationId.equalsIgnoreCase(destinationList.get(i).getId())) {
                            destinationList.get(i).setRequestStatus(2);
                            selectFolderAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
        showErrorPopup();
    }

    private void showErrorPopup() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.favorite_delete_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), FAVORITE_DELETE_FAILED_DIALOG);
    }

    @Override
    public void updateChannelIcon(int channelIndex, int status) {
    }

    @Override
    public void onSendPOIToVehicleSuccess(String poiId, int statusWaitTime, POIAddress poiAddress) {
        if (!isAdded()) {
            return;
        }
        showFolderSaveSuccessDialog(folderName);
    }

    @Override
    public void onSendPOIToVehicleFailure(SXMTelematicsError error, String poiId, int statusWaitTime, POIAddress poiAddress) {
        if (!isAdded()) {
            return;
        }
        showFolderSaveFailedDialog();
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String poiId) {
    }

    @Override
    public void showMaxLimitReachedError() {
    }

    /**
     * Only redraws the current adapter over the list it already has. It neither re-reads the
     * holder nor updates the folder count, which happens when the refresh event arrives.
     */
    @Override
    public void deleteFolderSuccess(String folderId) {
        if (selectFolderAdapter == null || !isAdded()) {
            return;
        }
        selectFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFolderFailure(SXMTelematicsError error, String folderId) {
        if (!isAdded()) {
            return;
        }
        showDeleteFolderFailedDialog();
    }

    @Override
    public void deleteChannelSuccess(String channelId) {
        if (selectFolderAdapter == null || !isAdded()) {
            return;
        }
        selectFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteChannelFailure(SXMTelematicsError error, String poiId) {
        if (!isAdded()) {
            return;
        }
        showDeleteDestinationFailedDialog();
    }

    /**
     * This is the paging visibility hook. Becoming visible records the analytics state and
     * rebuilds the list. If the view does not exist yet, populateFolders' null check makes the
     * rebuild a no-op.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            trackState();
            populateFolders();
            return;
        }
    }

    @SuppressWarnings("WeakerAccess") //For Analytics
    @Override
    public String getAnalyticName() {
        // getString needs an attached context, so null is returned while detached.
        return isAdded() ? getString(R.string.analytics_manage_folders) : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on unless the arguments explicitly set tracking_enabled to false.
        // newInstance never sets it, so fragments made there track by default.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK pops back from the picker and
     * records the instructions action.
     */
    private void showFolderSaveSuccessDialog(String folderName) {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.title_destination_create_success, folderName),
                getString(R.string.adding_destination_success_description));
        builder.positiveButtonText(getString(R.string.ok));
        builder.isScrollable(true);
        builder.setCancellable(false);
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    AppAnalytics.trackAction(DESTINATIONS_INSTRUCTIONS_OK_PRESSED);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                // do nothing
            }
        });
        builder.build(getActivity(), "tag_destination_create_success");
    }

    /**
     * Also non-cancellable. OK pops back out of the picker even though the send failed.
     */
    private void showFolderSaveFailedDialog() {

        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.adding_destination_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.setCancellable(false);
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                // do nothing
            }
        });
        builder.build(getActivity(), "tag_destination_create_failure");
    }


    /**
     * The title is the delete label upper-cased with "?", and the body names the folder.
     * Confirming deletes only if an activity is still present, and cancelling records the cancel
     * action.
     */
    private void showDeleteFolderConfirmationDialog(final ManageFolderModel manageFolderModel) {

        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.label_delete_folder).toUpperCase() + "?", getString(
                R.string.delete_folder_confirmation,
                manageFolderModel.getChannelName()), true);
        builder.positiveButtonText(getString(R.string.label_delete_folder));
        builder.negativeButtonText(getString(R.string.label_close));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (getActivity() != null) {
                    AppAnalytics.trackAction(DELETE_CONFIRMED);
                    deleteFolder(manageFolderModel);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(DELETE_CANCELLED);
            }
        });
        builder.build(getActivity(), "tag_delete_folder_confirmation");
    }

    private void showDeleteFolderFailedDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.delete_folder_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), "tag_delete_folder_failure");
    }

    private void showDeleteDestinationFailedDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.delete_destination_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), "tag_delete_destination_failure");
    }

    /**
     * Event bus handler for destination updates. It rebuilds the list, redraws the adapter and
     * refreshes the count text. The count refresh also runs when populateFolders skipped because
     * the page is hidden, as long as the view was created once.
     */
    @Subscribe
    public void refreshChannel(DestinationsUpdatedEvent destinationsUpdatedEvent) {

        if (!isAdded()) {
            return;
        }

        populateFolders();
        if (selectFolderAdapter != null) {
            selectFolderAdapter.notifyDataSetChanged();
        }

        if (tvFolderInfo != null) {
            updateFolderInfo();
        }
    }

    @Override
    public int getMaxFavoriteCount() {
        return 0;
    }

}
