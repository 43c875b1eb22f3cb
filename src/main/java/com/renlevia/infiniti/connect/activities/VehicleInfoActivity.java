/*
 * Hosts one VehicleInfoFragment under a secondary toolbar and acts as its listener, turning the
 * fragment's callbacks into navigation. onCreate sets the layout, requests storage read and write
 * permissions, finds the toolbar and only then titles it and attaches the fragment. When health
 * reports are chosen, either the single report screen or a date-sorted list screen opens.
 * refreshGarage hands RESULT_OK back to the caller and closes, and logoutNoVehicles logs out.
 */
package com.renlevia.infiniti.connect.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.util.DateComparator;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.VehicleInfoFragment;
import com.renlevia.infiniti.connect.util.Navigator;

import java.util.Collections;
import java.util.List;

/**
 * This activity acts as a container to hold VehicleInfoFragment
 */
public class VehicleInfoActivity extends AppActivity implements
        VehicleInfoFragment.OnVehicleInfoFragmentListener {


    /**
     * The name comes from the runtime class, so a subclass would report its own simple name.
     */
    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    /**
     * These hooks give AppActivity fixed answers: default tracking on, allowed while SVL is in
     * progress, and treated as a logged-in screen.
     */
    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        // The two permissions are requested as separate calls, one after the other.
        requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initUI();
    }

    private void initUI() {
        // The toolbar field must be assigned first, because initSecondaryToolbar passes this field
        // to initializeSecondaryToolbar.
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initSecondaryToolbar(getString(R.string.vehicle_info));
        launchVehicleInfoList();
    }

    public void initSecondaryToolbar(String title) {
        super.initializeSecondaryToolbar(toolbar, title);
    }

    private void launchVehicleInfoList() {
        final VehicleInfoFragment fragment = VehicleInfoFragment.newInstance();
        // replace removes any fragment already in layout_holder, and the tag lets the fragment be
        // found again by name.
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.layout_holder, fragment, "vehicle_info_fragment").commit();
    }

    @Override
    public void onVHRSelected(List<VHRResponse> vehicleHealthReports) {
        // One report, or any count in demo mode, opens the single report screen. Three reports
        // outside demo mode are sorted in place by DateComparator, which changes the caller's
        // list, and then the list screen opens. An empty list also takes the list branch, because
        // 0 is not 1.
        if (vehicleHealthReports.size() == 1 || SXMTelematicsApplication.isApplicationInDemoMode()) {
            Navigator.launchVHRScreen(this, vehicleHealthReports);
        } else {
            Collections.sort(vehicleHealthReports, new DateComparator());
            Navigator.launchVHRListScreenActivity(this, vehicleHealthReports);
        }
    }

    @Override
    public void refreshGarage() {
        // An empty Intent goes back with RESULT_OK so the starting activity can see a refresh is
        // wanted before this one finishes.
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void logoutNoVehicles() {
        logout("OTHER");
    }
}
