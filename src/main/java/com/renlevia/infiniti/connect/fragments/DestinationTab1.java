/*
 * Shows the first destinations page as a host for one child list chosen by
 * DestinationUtils.isRecents(): a ChannelsFragment built with 1 when true, otherwise a
 * RecentlySavedFragment. The child is committed once, either when the view is created or on the
 * first refreshData after the tab is added, and gets the click listener the parent passes in;
 * later refreshData calls only pass that listener on.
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

public class DestinationTab1 extends AppFragment{
	/**
	 * Set on the first load and never cleared in this class, so later views and refreshes do not
	 * create another child.
	 */
	private boolean isFragmentLoaded = false;
	/**
	 * Stored by refreshData even before the tab is added, so onViewCreated can hand it to the
	 * child; null until then.
	 */
	private OnDestinationClickedListener onDestinationClickedListener;
	private ChannelsFragment channelsFragment;
	private RecentlySavedFragment recentlySavedFragment;

	public static DestinationTab1 newInstance() {
		DestinationTab1 fragment = new DestinationTab1();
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
		return inflater.inflate(R.layout.fragment_destination_tab1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If the parent has not called refreshData yet, the child starts with a null listener
		// until the next refresh.
		if (!isFragmentLoaded) {
			loadFragment(onDestinationClickedListener);
		}
	}

	public void refreshData(OnDestinationClickedListener onDestinationClickedListener) {
		this.onDestinationClickedListener = onDestinationClickedListener;
		// Not added yet: onViewCreated uses the stored listener later.
		if (!isAdded()) return;
		if (!isFragmentLoaded) {
			loadFragment(onDestinationClickedListener);
		} else if (channelsFragment != null) {
			channelsFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		} else if (recentlySavedFragment != null) {
			recentlySavedFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		}
	}

	private void loadFragment(OnDestinationClickedListener onDestinationClickedListener) {
		DestinationUtils destinationUtils = new DestinationUtils();
		// isRecents is read at load time only; a later change does not swap the child because the
		// load flag stays set.
		if (destinationUtils.isRecents()) {
			channelsFragment = ChannelsFragment.newInstance(1);
			// Committed on the child manager, so the child follows this tab's view.
			// This throws if the fragment is detached.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fl_destination_tab_1, channelsFragment, "tag_favorite_fragment").commit();
			isFragmentLoaded = true;
			channelsFragment.setOnDestinationClickedListener(onDestinationClickedListener);
		} else {
			recentlySavedFragment = RecentlySavedFragment.newInstance();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fl_destination_tab_1, recentlySavedFragment, "tag_recently_saved_fragment").commit();
			isFragmentLoaded = true;
			recentlySavedFragment.setOnDestinationClickedListener(onDestinationClickedListener);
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
