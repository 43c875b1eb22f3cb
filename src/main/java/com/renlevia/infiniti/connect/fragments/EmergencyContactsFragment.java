/*
 * Builds the contact list screen: it inflates the layout, wires an adapter with this fragment as
 * the click listener, and requests the list each time the view is created. Every success callback
 * for get, add, update and delete replaces the whole adapter list with the list the server
 * returned. Every failure shows an error dialog. Both paths do nothing once the fragment is no
 * longer added, since responses can arrive late. Each request uses a new presenter bound to this
 * fragment as its view.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.emergency.contacts.AddEmergencyContactsPresenter;
import com.renlevia.connect.shared.presenter.emergency.contacts.DeleteEmergencyContactsPresenter;
import com.renlevia.connect.shared.presenter.emergency.contacts.GetEmergencyContactsPresenter;
import com.renlevia.connect.shared.presenter.emergency.contacts.UpdateEmergencyContactsPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.EmergencyContactsContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.EmergencyContactsAdapter;
import com.renlevia.infiniti.connect.listeners.EmergencyContactClickListener;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's emergency contacts for the current vehicle. Tapping a contact's edit icon, or
 * "add", opens EditEmergencyContactFragment; what it saves or deletes comes back through the host
 * activity to addEmergencyContact, updateEmergencyContact and deleteEmergencyContact here, which
 * send it to the server and show the list the server returns.
 */
public class EmergencyContactsFragment extends AppFragment implements EmergencyContactClickListener,
        EmergencyContactsContract.View, EmergencyContactsContract.AddView, EmergencyContactsContract.UpdateView,
        EmergencyContactsContract.DeleteView {

    /**
     * Both fields are set in onCreateView and are later used by showContacts.
     */
    private EmergencyContactsAdapter adapter;
    private View tvNoContacts;

    public static EmergencyContactsFragment getInstance() {
        return new EmergencyContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        tvNoContacts = view.findViewById(R.id.tv_no_emergency_contacts);
        RecyclerView recyclerView = view.findViewById(R.id.rv_emergency_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmergencyContactsAdapter(this);
        recyclerView.setAdapter(adapter);
        // Passing null opens the edit screen without arguments, which is add mode.
        view.findViewById(R.id.tv_add_emergency_contact).setOnClickListener(v -> openEditScreen(null));
        // Runs on every view creation. replace with addToBackStack destroys this view, so
        // returning from the edit screen fetches the list again.
        new GetEmergencyContactsPresenter(this).getEmergencyContacts();
        return view;
    }

    @Override
    public void onEditContactClick(EmergencyContact emergencyContact) {
        openEditScreen(emergencyContact);
    }

    /**
     * A null contact opens the screen to add a new one.
     */
    private void openEditScreen(EmergencyContact emergencyContact) {
        EditEmergencyContactFragment fragment = EditEmergencyContactFragment.newInstance();
        if (emergencyContact != null) {
            Bundle args = new Bundle();
            // The key must match the one EditEmergencyContactFragment reads, and EmergencyContact
            // must be Parcelable.
            args.putParcelable("arg_emergency_contact", emergencyContact);
            fragment.setArguments(args);
        }
        // Replaces the content of R.id.fragment_container in the manager that holds this fragment;
        // the back stack entry lets Back return to this list.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, EditEmergencyContactFragment.TAG)
                .addToBackStack(EditEmergencyContactFragment.TAG)
                .commit();
    }

    /**
     * The result arrives in onEmergencyContactAddSuccess or onEmergencyContactAddFailed.
     */
    public void addEmergencyContact(EmergencyContactRequest emergencyContactRequest) {
        new AddEmergencyContactsPresenter(this).addEmergencyContact(emergencyContactRequest);
    }

    public void updateEmergencyContact(EmergencyContactRequest emergencyContactRequest) {
        new UpdateEmergencyContactsPresenter(this).updateEmergencyContact(emergencyContactRequest);
    }

    /**
     * Unlike add and update, delete takes the contact itself rather than a request.
     */
    public void deleteEmergencyContact(EmergencyContact emergencyContact) {
        new DeleteEmergencyContactsPresenter(this).deleteEmergencyContact(emergencyContact);
    }

    private void showContacts(List<EmergencyContact> contacts) {
        // Callbacks may arrive after the fragment has left its activity; they are dropped instead
        // of touching views.
        if (!isAdded()) {
            return;
        }
        adapter.setContactList(contacts);
        // The "no contacts" text shows for a null or empty list; the adapter receives the list
        // unchanged, including null.
        tvNoContacts.setVisibility(contacts == null || contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showError(SXMTelematicsError error) {
        if (isAdded()) {
            // The dialog needs the activity, hence the isAdded guard.
            SxmDialogUtil.showErrorDialog(error, getActivity());
        }
    }

    @Override
    public void onGetEmergencyContactsSuccess(List<EmergencyContact> emergencyContactList) {
        showContacts(emergencyContactList);
    }

    @Override
    public void onGetEmergencyContactsFailure(SXMTelematicsError error) {
        showError(error);
    }

    @Override
    public void onEmptyEmergencyContacts() {
        // Treated as an empty list, so any old rows are cleared and the "no contacts" text is
        // shown.
        showContacts(new ArrayList<>());
    }

    @Override
    public void onEmergencyContactAddSuccess(List<EmergencyContact> emergencyContactList) {
        showContacts(emergencyContactList);
    }

    @Override
    public void onEmergencyContactAddFailed(SXMTelematicsError error) {
        showError(error);
    }

    @Override
    public void onEmergencyContactUpdateSuccess(List<EmergencyContact> emergencyContactList) {
        showContacts(emergencyContactList);
    }

    @Override
    public void onEmergencyContactUpdateFailed(SXMTelematicsError error) {
        showError(error);
    }

    @Override
    public void onEmergencyContactDeleteSuccess(List<EmergencyContact> emergencyContactList) {
        showContacts(emergencyContactList);
    }

    @Override
    public void onEmergencyContactDeleteFailed(SXMTelematicsError error) {
        showError(error);
    }

    @Override
    String getAnalyticName() {
        // The class's simple name, EmergencyContactsFragment, is used as the analytic name.
        return EmergencyContactsFragment.class.getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }
}
