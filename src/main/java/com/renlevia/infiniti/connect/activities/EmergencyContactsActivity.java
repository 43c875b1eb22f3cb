/*
 * Hosts the emergency contacts screens: outside demo mode it inflates a container and places the
 * contacts list fragment in it, while in demo mode it shows a demo layout with no fragment. Edit
 * screens report changes through the list-changed listener methods, and the activity forwards each
 * one to the list fragment only when that fragment is the one currently in the container. The back
 * key goes to an edit fragment if one is showing; otherwise the activity leaves through
 * navigateBack.
 */
package com.renlevia.infiniti.connect.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.EditEmergencyContactFragment;
import com.renlevia.infiniti.connect.fragments.EmergencyContactsFragment;
import com.renlevia.infiniti.connect.listeners.EmergencyContactListChangedListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;

/**
 * This activity is responsible for launching Emergency Contact Fragment and
 * adding or updating the Emergency Contacts.
 *
 */

public class EmergencyContactsActivity extends AppActivity implements EmergencyContactListChangedListener, RemoteActivityUpdateUICallback {
    /**
     * Fully qualified class name, also returned as the analytics name.
     */
    public static final String TAG = EmergencyContactsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means the base activity restores no fragments
        // after recreation, so outside demo mode the list fragment is added fresh every time.
        super.onCreate(null);
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            setContentView(R.layout.activity_emergency_contacts);
            addEmergencyContactsListFragment();
        } else {
            setContentView(R.layout.activity_demo_mode);
        }
        // Toolbar setup runs for both the normal and the demo layout.
        initToolbar();
    }


    @Override
    String getAnalyticName() {
        return TAG;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }


    public boolean isLoggedIn() {
        return true;
    }

    /**
     * The remote-activity UI callbacks below are required by the interface but do nothing here.
     */
    @Override
    public void showFragmentWithTabs() {

    }

    @Override
    public void showFragmentWithoutTabs() {

    }

    @Override
    public void reloadViewPager() {

    }

    @Override
    public void initToolbarWithMenuAndBackArrow(Toolbar toolbar, String toolbarTitle) {

    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initializeSecondaryToolbar(toolbar, getString(R.string.label_emergency_contacts));
    }

    /**
     * Load the Emergency Contacts list fragment
     */
    private void addEmergencyContactsListFragment() {
        // replace discards whatever the container holds, and the tag lets the list fragment be
        // found by name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, EmergencyContactsFragment.getInstance(), "ec_list_fragment").commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // An edit fragment decides for itself whether to confirm or leave; any other content
        // leaves directly.
        if (fragment instanceof EditEmergencyContactFragment) {
            ((EditEmergencyContactFragment) fragment).onCreateOrUpdateBackPressed();
        } else {
            navigateBack();
        }
    }

    @Override
    public void addEmergencyContact(EmergencyContactRequest emergencyContactRequest) {
        // If the container holds anything other than the list fragment, as in demo mode where none
        // is added, the request is dropped silently.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof EmergencyContactsFragment) {
            ((EmergencyContactsFragment) fragment).addEmergencyContact(emergencyContactRequest);
        }
    }


    @Override
    public void updateEmergencyContact(EmergencyContactRequest emergencyContactRequest) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof EmergencyContactsFragment) {
            ((EmergencyContactsFragment) fragment).updateEmergencyContact(emergencyContactRequest);
        }
    }

    @Override
    public void deleteEmergencyContact(EmergencyContact emergencyContact) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof EmergencyContactsFragment) {
            ((EmergencyContactsFragment) fragment).deleteEmergencyContact(emergencyContact);
        }
    }

    /**
     * Calls the superclass directly so leaving does not loop back into the fragment check above.
     */
    public void navigateBack() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Reapplies the base-class font scale handling whenever a configuration change is
        // delivered here instead of recreating the activity.
        super.onConfigurationChanged(configuration);
        adjustFontScale(configuration);
    }
}
