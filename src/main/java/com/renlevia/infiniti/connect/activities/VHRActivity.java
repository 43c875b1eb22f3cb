/*
 * Hosts a VHRFragment that lists the vehicle health reports passed in the launching intent.
 * onCreate inflates the layout, sets the secondary toolbar title, reads the parcelable list stored
 * under "arg_vhr_list" and puts a fragment built from it into layout_holder. The fragment can
 * retitle the toolbar later through initToolbar, which runs the same secondary toolbar setup
 * again.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.VHRFragment;

import java.util.List;

/**
 * Activity to display Vehicle Health Report screen
 */
public class VHRActivity extends AppActivity implements VHRFragment.OnVHRInteractionListener {

    private List<VHRResponse> vhrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vhr);

        initUI();
    }

    private void initUI() {
        // Assigns the protected toolbar field inherited from the base activity, which
        // initSecondaryToolbar then passes to the base setup.
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initSecondaryToolbar(getString(R.string.vhr));

        readExtras();
        launchVHRList();
    }

    private void readExtras() {
        // Without extras, vhrList stays null and that null is what VHRFragment.newInstance
        // receives.
        if(getIntent().getExtras() != null){
            vhrList = getIntent().getExtras().getParcelableArrayList("arg_vhr_list");
        }
    }

    public void initSecondaryToolbar(String title) {
        super.initializeSecondaryToolbar(toolbar, title);
    }

    private void launchVHRList(){
        // Runs on every onCreate, including recreation, and replaces whatever fragment
        // layout_holder held under the tag "vhr_fragment".
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_holder, VHRFragment.newInstance(vhrList), "vhr_fragment")
                .commit();
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    @Override
    public void initToolbar(String title) {
        initSecondaryToolbar(title);
    }
}
