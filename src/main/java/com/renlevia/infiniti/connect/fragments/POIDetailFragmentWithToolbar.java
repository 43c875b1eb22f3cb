/*
 * Shows a POI detail screen in a layout with its own secondary toolbar, for hosts that implement
 * RemoteActivityUpdateUICallback. The host is cast to that callback on attach and released on
 * detach. Once the view exists, the callback receives the toolbar with a title and is told to
 * disable its info-save option. When create or update reports a back press, the host's fragment
 * manager pops two entries synchronously.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;

/**
 * POIDetailFragmentWithToolbar method to provide implicit callback for user
 * action from POIDetailWithToolbar for update functionality
 */

public class POIDetailFragmentWithToolbar extends POIDetailFragment implements CreateOrUpdateAlertCallback {

    private RemoteActivityUpdateUICallback mRemoteActivityCallback;

    /**
     * Stores the address and request code under "poi_address" and "request_from" so they survive
     * recreation through the fragment arguments.
     */
    public static POIDetailFragmentWithToolbar newInstance(POIAddress address, int requestCode) {
        POIDetailFragmentWithToolbar poiDetailFragmentWithToolbar = new POIDetailFragmentWithToolbar();
        Bundle args = new Bundle();
        args.putParcelable("poi_address", address);
        args.putInt("request_from", requestCode);
        poiDetailFragmentWithToolbar.setArguments(args);
        return poiDetailFragmentWithToolbar;
    }

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_poidetail_with_toolbar, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, because initToolbar looks up the toolbar through
        // getView().
        initToolbar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast: a host that does not implement the callback gets a ClassCastException
            // whose message names the host.
            mRemoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRemoteActivityCallback = null;
    }

    private void initToolbar() {
        // The toolbar id comes from a separate R class, so the included layout must contain that
        // id or findViewById returns null.
        Toolbar toolbar = getView().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        mRemoteActivityCallback.initializeSecondaryToolbar(toolbar, getString(R.string.create_drive_zone));
        mRemoteActivityCallback.disableInfoSaveOption();
    }

    @Override
    public void onCreateOrUpdateBackPressed() {
        // When the fragment is detached, getActivity() is null and nothing is popped. Each
        // popBackStackImmediate runs synchronously and returns false if the stack is already
        // empty.
        FragmentActivity fActivity = getActivity();
        if (fActivity != null) {
            // Pop two entries off the back stack
            fActivity.getSupportFragmentManager().popBackStackImmediate();
            fActivity.getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
