/*
 * Shows the second destinations page as a host for one child list chosen by
 * DestinationUtils.isRecents(): a ChannelsFragment built with 2 when true, otherwise a
 * ManageFoldersFragment built with false and null. Unlike the first page, the child is committed
 * on the host activity's fragment manager into this tab's container, and the load flag is cleared
 * when the view is destroyed, so each new view loads a fresh child. refreshData passes the
 * parent's click listener to whichever children are held, then loads a child if the tab is added
 * and none is loaded.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.OnDestinationClickedListener;
import com.renlevia.infiniti.connect.util.DestinationUtils;

import java.util.Objects;

public class DestinationTab2 extends AppFragment{
	/**
	 * Reset when the view is destroyed, so the child is loaded again into the new view.
	 */
	private boolean isFragmentLoaded = false;
	private OnDestinationClickedListener onDestinationClickedListener;
	private ChannelsFragment channelsFragment;
	private ManageFoldersFragment manageFoldersFragment;

	public static DestinationTab2 newInstance() {
		DestinationTab2 fragment = new DestinationTab2();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_destination_tab2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // If this runs before refreshData, the child gets whatever listener is stored, possibly
        // null. Later refreshData calls pass their listener to it.
        if (!isFragmentLoaded) {
            loadFragment(onDestinationClickedListener);
        }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFragmentLoaded = false;
	}

	public void refreshData(OnDestinationClickedListener onDestinationClickedListener) {
		this.onDestinationClickedListener = onDestinationClickedListener;
		// The listener reaches held children before the isAdded check, so children built for an
		// earlier view are updated even while this tab is not added.
		if (channelsFragment != null) channelsFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		if (manageFoldersFragment != null) manageFoldersFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		// Not added: the stored listener waits for onViewCreated.
		if (!isAdded()) return;
		if (!isFragmentLoaded) {
            loadFragment(onDestinationClickedListener);
        }

	}

	private void loadFragment(OnDestinationClickedListener onDestinationClickedListener) {
		DestinationUtils destinationUtils = new DestinationUtils();
		if (destinationUtils.isRecents()) {
			// The fields are never cleared, so if isRecents changes between loads both may be set,
			// and refreshData then updates both.
			ChannelsFragment channelsFragment = ChannelsFragment.newInstance(2);
			this.channelsFragment = channelsFragment;
			// requireNonNull throws NullPointerException when the tab has no activity; the
			// transaction uses the activity's manager, not this tab's child manager.
			Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_destination_tab_2, channelsFragment, "tag_sent_to_car_fragment").commit();
			// The flag is set right after commit, which runs later, so another call before the
			// transaction executes does not queue a second child.
			isFragmentLoaded = true;
			channelsFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		} else {
			ManageFoldersFragment manageFoldersFragment = ManageFoldersFragment.newInstance(false, null);
			this.manageFoldersFragment = manageFoldersFragment;
			Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_destination_tab_2, manageFoldersFragment, "tag_manage_folders_fragment").commit();
			isFragmentLoaded = true;
			manageFoldersFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		}
	}

	@Override
	String getAnalyticName() {
		return null;
	}

	@Override
	boolean isDefaultTrackingEnabled() {
		return true;
	}
}
