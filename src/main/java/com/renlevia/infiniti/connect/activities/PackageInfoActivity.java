/*
 * Shows package information in a fragment under a titled secondary toolbar. Outside demo mode it
 * also enables a toolbar info icon whose click opens a package detail dialog. The info option is
 * set up before the fragment transaction, and in demo mode neither the option nor its click
 * handler is installed.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.view.View;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.PackageDetailFragment;
import com.renlevia.infiniti.connect.fragments.PackageInfoFragment;

/**
 * Activity containing the details of the current package type and current Services
 * available
 *
 */

public class PackageInfoActivity extends AppActivity {

   /**
    * Tag under which the detail dialog fragment is shown.
    */
   private static final String PACKAGE_DETAIL_TAG = "PACKAGE_DETAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);
        initSecondaryToolbar(getString(R.string.package_info));
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            enableInfoOption();
            createContentOnInfoOption();
        }
        loadPackageInfoFragment();
    }

    private void initSecondaryToolbar(String toolbarTitle) {
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        super.initializeSecondaryToolbar(toolbar, toolbarTitle);
    }

    private void loadPackageInfoFragment() {
        // Called on every onCreate, so after recreation a new info fragment replaces the restored
        // one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.package_info_holder, PackageInfoFragment.newInstance(), "package_info_fragment")
                .commit();
    }

    private void createContentOnInfoOption() {
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.iv_info), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click shows a new detail dialog instance under the same tag.
                PackageDetailFragment.newInstance().show(getSupportFragmentManager(), PACKAGE_DETAIL_TAG);
            }
        });
    }

    @Override
    String getAnalyticName() {
        // getClass lets a subclass report its own simple name.
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }
}
