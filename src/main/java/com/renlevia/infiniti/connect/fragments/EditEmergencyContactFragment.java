/*
 * Shows a form for adding, editing or deleting one emergency contact: first and last name, a
 * relationship chosen from a spinner, a required phone number and an optional second one.
 * onCreateView binds and wires the views. setupDetails then fills them in when the arguments carry
 * a contact under "arg_emergency_contact", and that contact (existingContact) puts the form in
 * edit mode. The toolbar's save and cancel labels and the delete label all go to onClick. Save
 * checks the fields with isDetailsValid, builds an EmergencyContactRequest in
 * createRequestContact, navigates back and passes the request to the host's
 * EmergencyContactListChangedListener. Cancel asks whether to save only when isDataModified finds
 * a change.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.entities.response.Phone;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.ContactPoints;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.VehicleRelationships;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.commons.util.ContactUtils;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.EmergencyContactListChangedListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.util.RegisterValidationUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * {@link Fragment} subclass used to add, update or delete Emergency contacts
 */
public class EditEmergencyContactFragment extends AppFragment implements View.OnClickListener, CreateOrUpdateAlertCallback {
    /**
     * Fully qualified class name, used as the log tag and also returned as the analytics name.
     */
    public static final String TAG = EditEmergencyContactFragment.class.getName();
    private TextView tvFirstNameError;
    private TextView tvLastNameError;
    private TextView tvSecondLastName;
    private TextView tvMobileNumberError;
    private TextView tvRelationshipError;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etSecondLastName;
    private TextView tvOptionalSecondLastName;
    private EditText etMobileNumber;
    private EditText etSecondaryMobileNumber;
    private Spinner spRelationship;
    private TextView tvDeleteNumber;
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    private EmergencyContactListChangedListener listChangedListener;
    /**
     * Contact being edited; set only by setupDetails from the arguments. When it is non-null, save
     * becomes an update instead of an add, and delete is allowed.
     */
    private EmergencyContact existingContact = null;
    /**
     * Secondary toolbar looked up on the host activity in onViewCreated; goBack passes it back to
     * the activity to reset the toolbar on exit.
     */
    private Toolbar toolbar;
    /**
     * Adapter over the relationship display strings. setupDetails, createRequestContact and
     * isDataModified all map between spinner positions and text through it, so it must exist
     * before any of them run.
     */
    private ArrayAdapter<String> relationshipAdapter;
    /**
     * Upper bound for the trimmed length of a name and for the raw length of a phone field.
     */
    private static final int VALID_LENGTH_50 = 50;

    /**
     * Returns a fragment with no arguments, which opens in add mode; edit mode needs an
     * "arg_emergency_contact" parcelable added to its arguments.
     */
    public static EditEmergencyContactFragment newInstance() {
        return new EditEmergencyContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_emergency_contacts, container, false);
        // Order matters: views are bound before listeners and the adapter are attached, and the
        // adapter must exist before setupDetails selects the stored relationship.
        initViews(view);
        setInputListeners();
        initSpinners();
        // Text set here passes through the watchers added in setInputListeners, so filled-in
        // fields are colored and formatted the same way as typed input.
        setupDetails();
        return view;
    }

    /**
     * Method invoked when view is created. Sets up the secondary toolbar with cancel and save options.
     *
     * @param view               represents the view which has been created
     * @param savedInstanceState represents the saved instance
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated: ");
        // The host is cast to AppActivity; the null check only covers a fragment that is no longer
        // attached.
        AppActivity appActivity = (AppActivity) getActivity();
        if (appActivity != null) {
            toolbar = appActivity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
            appActivity.initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.label_emergency_contacts));
            // Both toolbar labels report to this fragment's onClick, which tells them apart by
            // view id.
            InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel), this);
            InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_save), this);
            appActivity.enableCancelOption(getString(R.string.label_cancel));
            appActivity.enableSaveOption(getString(R.string.save));
        }
    }


    /**
     * Method called when fragment is attached to the activity
     *
     * @param context presents which holds the reference to activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must provide both callbacks: the list listener receives add, update and
        // delete requests, and the remote callback performs navigation in goBack. A host missing
        // either one makes attach fail at once.
        if (context instanceof EmergencyContactListChangedListener) {
            listChangedListener = (EmergencyContactListChangedListener) context;
            try {
                remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
            }
        } else {
            throw new RuntimeException(context.toString() + " must implement EmergencyContactListChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the navigation callback is cleared. goBack checks getActivity before using it, so
        // it is not reached after detach.
        remoteActivityCallback = null;
    }

    /**
     * Initializes the views with respective ids specified in xml
     *
     * @param view represents the view
     */
    private void initViews(View view) {
        etFirstName = view.findViewById(com.nissan.infinitiintouchservice.R.id.et_first_name);
        etLastName = view.findViewById(com.nissan.infinitiintouchservice.R.id.et_last_name);


        etMobileNumber = view.findViewById(com.nissan.infinitiintouchservice.R.id.et_mobile_number);
        etSecondaryMobileNumber = view.findViewById(R.id.et_secondary_mobile_number);
        spRelationship = view.findViewById(R.id.sp_relation);

        // Reads Spinner's private mPopup field by reflection to cap the dropdown height at 500
        // pixels. If the field is absent or is not a ListPopupWindow, the error is only logged and
        // the spinner keeps its default height.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(spRelationship);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // catch any reflection errors
            Log.i(TAG, "initViews: " + e.getMessage());
        }


        // These error labels stay hidden until setFieldState is called with valid set to false.
        tvFirstNameError = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_first_name_error);
        tvLastNameError = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_last_name_error);
        tvMobileNumberError = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_mobile_number_error);
        tvRelationshipError = view.findViewById(R.id.tv_relationship_error);
        tvDeleteNumber = view.findViewById(R.id.tv_delete);
    }

    /**
     * Sets the input filters and keyListeners
     */
    private void setInputListeners() {
        // The delete label is always wired, but onClick acts on it only in edit mode.
        InstrumentationCallbacks.setOnClickListenerCalled(tvDeleteNumber, this);
        // Each name edit is passed to SetLocaleUtil.filterForMexico with the "US" argument, and
        // its return value is used as this filter's result.
        InputFilter blockUsAsciiFilter = (source, start, end, dest, dstart, dend) -> SetLocaleUtil.filterForMexico(source, start, end, dest, dstart, dend, "US");
        int maxLength = getResources().getInteger(R.integer.emergency_contact_max_name_length);

        // Filters run in array order, so the length filter cuts the text to maxLength before the
        // second filter sees it.
        etLastName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), blockUsAsciiFilter});
        etFirstName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), blockUsAsciiFilter});


        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolors the text after every edit: the error color is used while the trimmed
                // name is shorter than 2 or longer than 50 characters. The setFieldState(true)
                // call that follows always clears the error label and background set by
                // isDetailsValid, so the field becomes unmarked as soon as it is edited.
                if (isValidFirstName()) {
                    etFirstName.setTextColor(ContextCompat.getColor(getContext(), R.color.register_field_entry_text_color));
                } else {
                    etFirstName.setTextColor(ContextCompat.getColor(getContext(), R.color.register_field_error_color));
                }
                setFieldState(etFirstName, tvFirstNameError, true);
            }
        });


        etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same length rule and recoloring as the first name, applied to the trimmed last
                // name.
                if (isValidLastName()) {
                    etLastName.setTextColor(ContextCompat.getColor(getContext(), R.color.register_field_entry_text_color));
                } else {
                    etLastName.setTextColor(ContextCompat.getColor(getContext(), R.color.register_field_error_color));
                }

                setFieldState(etLastName, tvLastNameError, true);
            }
        });

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            // Re-entry guard: formatNumber edits the Editable, which fires afterTextChanged again.
            // The nested call sees the flag and returns, so formatting does not recurse.
            private boolean isInAfterTextChanged;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public synchronized void afterTextChanged(Editable editable) {
                if (isInAfterTextChanged) {
                    return;
                }

                isInAfterTextChanged = true;
                // Formats the number in place in the field's own Editable, then clears any earlier
                // error mark on the field.
                RegisterValidationUtil.formatNumber(editable);
                setFieldState(etMobileNumber, tvMobileNumberError, true);
                isInAfterTextChanged = false;
            }
        });
        etMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key hides the keyboard and consumes the action. Any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closeSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        etSecondaryMobileNumber.addTextChangedListener(new TextWatcher() {
            // Same re-entry guard as the primary number watcher, kept separately for this field.
            private boolean isInAfterTextChanged;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public synchronized void afterTextChanged(Editable editable) {
                if (isInAfterTextChanged) {
                    return;
                }

                isInAfterTextChanged = true;
                RegisterValidationUtil.formatNumber(editable);
                // The optional field has no error label, so only its background is reset.
                setOptionalFieldState(etSecondaryMobileNumber, true);
                isInAfterTextChanged = false;
            }
        });
        etSecondaryMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closeSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Always returns true, so the second-last-name branch in isDetailsValid is never taken.
     */
    private boolean isValidSecondLastName() {
        return true;
    }

    /**
     * Initializes the relationship spinner with the relationship options from resources
     */


    private void initSpinners() {
        // When not attached, this step is skipped and relationshipAdapter stays unset.
        if(getActivity() != null) {


            // Uses the collapsed layout for the selected item and the expanded layout for dropdown
            // rows; the items are the display strings from the relationship array.
            relationshipAdapter = new ArrayAdapter<String>(getActivity(), R.layout.relationship_spinner_item_collapsed, getActivity().getResources().
                    getStringArray(R.array.emergency_contacts_relationship));
            relationshipAdapter.setDropDownViewResource(R.layout.relationship_spinner_item_expanded);
            spRelationship.setAdapter(relationshipAdapter);

            spRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any selection, including position 0, clears the relationship error mark;
                    // only isDetailsValid sets it again.
                    setFieldState(spRelationship, tvRelationshipError, true);
                    closeSoftKeyboard();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void setupDetails() {
        final Bundle arguments = getArguments();
        // Edit mode starts only when the arguments hold the "arg_emergency_contact" key and it
        // yields a non-null contact. Otherwise every field stays empty.
        if (arguments != null && !arguments.isEmpty() && arguments.containsKey("arg_emergency_contact")) {
            existingContact = arguments.getParcelable("arg_emergency_contact");

            if (existingContact != null) {
                // Each phone field is filled only when a phone with the matching category exists;
                // setting the text runs the formatting watcher.
                Phone primaryPhoneContact = getPrimaryPhoneContact();
                if (primaryPhoneContact != null) {
                    etMobileNumber.setText(primaryPhoneContact.getValue());
                }

                Phone secondaryPhoneContact = getSecondaryPhoneContact();
                if (secondaryPhoneContact != null) {
                    etSecondaryMobileNumber.setText(secondaryPhoneContact.getValue());
                }

                // The delete label becomes visible only for an existing contact.
                tvDeleteNumber.setVisibility(View.VISIBLE);
                etFirstName.setText(existingContact.getFirstName());
                etLastName.setText(existingContact.getLastName());
                // The stored relationship value is converted to its display text, whose adapter
                // position is then selected in the spinner.
                String relationShip = ContactUtils.getInstance().getTextToShowFromMap(existingContact.getRelationship());
                int spinnerPosition = relationshipAdapter.getPosition(relationShip);
                spRelationship.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Method used to handle the click events on the views
     *
     * @param view represents the view which has been clicked on
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Delete does nothing in add mode, since there is no stored contact to remove.
                if (existingContact != null) {
                    showDeleteConfirmationDialog();
                }
                break;
            case R.id.tv_toolbar_secondary_cancel:
                onCreateOrUpdateBackPressed();
                break;
            case R.id.tv_toolbar_secondary_save:
                addOrUpdateEmergencyContact();
                break;
            default:
                break;
        }
    }

    /**
     * Method used to show confirmation dialog
     */
    private void showDeleteConfirmationDialog() {
        //only show the dialog while the fragment is attached to an activity
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The delete confirmation dialog: confirming removes the contact, and cancelling only
        // closes the dialog.
        final SXMDialog.Builder dialog = new SXMDialog.Builder(getString(R.string.delete_emergency_contact_conf_msg), true);
        dialog.positiveButtonText(getString(R.string.remove));
        dialog.negativeButtonText(getString(R.string.label_cancel));
        dialog.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Navigates back first, then replaces a null second last name with an empty string
                // before passing the contact to deleteEmergencyContact.
                goBack();
                existingContact.setSecondLastName(existingContact.getSecondLastName() == null? "" :existingContact.getSecondLastName());
                listChangedListener.deleteEmergencyContact(existingContact);
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        dialog.build(getActivity(), "tag_show_vin_registration_error");
    }

    private void showSaveChangesDialog() {
        //only show the dialog while the fragment is attached to an activity
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Shown when cancel finds unsaved edits. Save runs the normal validate-and-save path,
        // which stays on this screen if validation fails; cancel leaves without saving.
        final SXMDialog.Builder dialog = new SXMDialog.Builder(getString(R.string.speed_alert_dialog_save_msg), true);
        dialog.positiveButtonText(getString(R.string.save));
        dialog.negativeButtonText(getString(R.string.label_cancel));
        dialog.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                addOrUpdateEmergencyContact();
            }

            @Override
            public void onNegativeButtonClicked() {
                goBack();
            }
        });
        dialog.build(getActivity(), "tag_show_vin_registration_error");
    }

    private void addOrUpdateEmergencyContact() {
        // The keyboard is closed before validation, so it is hidden even when the save is
        // rejected.
        closeSoftKeyboard();
        //validations
        if (!isDetailsValid()) {
            // Any invalid field stops the save; isDetailsValid has already marked every failing
            // field.
            return;
        }
        // The request is built from the current field values before any navigation happens.
        EmergencyContactRequest emergencyContactRequest = createRequestContact();
        // existingContact decides update versus add. In both cases the fragment navigates back
        // before the listener is called.
        if (existingContact != null) {
            goBack();
            listChangedListener.updateEmergencyContact(emergencyContactRequest);
        } else {
            goBack();

            listChangedListener.addEmergencyContact(emergencyContactRequest);
        }
    }

    private EmergencyContactRequest createRequestContact() {
        EmergencyContactRequest verifyContactRequest = new EmergencyContactRequest();

        // Stays empty for a new contact; an edit reuses the existing contact's id.
        String contactPersonId = "";
        ContactPoints contactPoints;
        if (existingContact != null) {
            contactPersonId = existingContact.getId();
            contactPoints = existingContact.getContactPoints();
            // Edits are made on the list returned by the existing contact's ContactPoints, and
            // that same ContactPoints goes into the request.
            List<Phone> phones = contactPoints.getPhones();          //Handling for PRIMARY or SECONDARY nomenclature based on existence

            Phone primaryPhone = null;
            Phone secondaryPhone = null;
            boolean foundPrimary = false;
            boolean foundSecondary = false;
            int primaryIndex = -1;
            int secondaryIndex = -1;
            // Records the index of each category, compared ignoring case, and stops once both are
            // found; a later match overwrites an earlier one. Example: [SECONDARY, PRIMARY,
            // PRIMARY] gives secondaryIndex 0 and primaryIndex 1, and the break at i=1 leaves
            // index 2 unvisited.
            for (int i = 0; i < phones.size(); i++) {
                Phone phone = phones.get(i);
                if (!TextUtils.isEmpty(phone.getCategory()) && phone.getCategory().equalsIgnoreCase("PRIMARY")) {
                    primaryPhone = phone; //Get the primary contact
                    foundPrimary = true;
                    primaryIndex = i;
                }

                if (!TextUtils.isEmpty(phone.getCategory()) && phone.getCategory().equalsIgnoreCase("SECONDARY")) {
                    secondaryPhone = phone; //Get the second contact
                    foundSecondary = true;
                    secondaryIndex = i;
                }

                if(foundPrimary && foundSecondary) //Both contacts exists already
                    break;
            }

            //If primary Category is not present then create primary contact
            if(primaryPhone == null) {
                // A contact with no PRIMARY phone gets a new CELLULAR one with an empty id, which
                // is appended below.
                primaryPhone = new Phone();
                primaryPhone.setType("CELLULAR");
                primaryPhone.setName(getString(R.string.label_primary_telephone_number));
                primaryPhone.setCategory("PRIMARY");
                primaryPhone.setId("");
            }

            // The primary value is the field text after removeAllNonNumericalCharacters, so the
            // formatting added by the watcher is not sent.
            primaryPhone.setValue(RegisterValidationUtil.removeAllNonNumericalCharacters(etMobileNumber.getText().toString()));
            // An index of -1 means no PRIMARY entry existed, so the phone is appended. Otherwise
            // the entry is replaced at the same index, which keeps the list order.
            if (primaryIndex == -1) {
                phones.add(primaryPhone);
            } else {
                contactPoints.getPhones().set(primaryIndex, primaryPhone);
            }

            //If secondary category is absent but the user entered a valued field then create secondary contact as well
            //If the user entered no phone number for secondary contact field then we delete the existing secondary contact to keep things synced
            if(etSecondaryMobileNumber.getText().toString().length() != 0 ) {
                // When the secondary field has text, a new SECONDARY entry is appended if none was
                // found; otherwise the found entry gets the new value at its old index.
                if(secondaryIndex == -1) {
                    secondaryPhone = new Phone();
                    secondaryPhone.setType("CELLULAR");
                    secondaryPhone.setName(getString(R.string.label_primary_telephone_number));
                    secondaryPhone.setCategory("SECONDARY");
                    secondaryPhone.setId("");
                    secondaryPhone.setValue(RegisterValidationUtil.removeAllNonNumericalCharacters(etSecondaryMobileNumber.getText().toString()));

                    phones.add(secondaryPhone);
                }
                else {      //If we found secondary contact then modify value
                    secondaryPhone.setValue(RegisterValidationUtil.removeAllNonNumericalCharacters(etSecondaryMobileNumber.getText().toString()));
                    contactPoints.getPhones().set(secondaryIndex, secondaryPhone);
                }
            }
            else {
                // The removal happens after the primary update, so primaryIndex was still correct
                // when it was used. Example: [SECONDARY, PRIMARY] with an empty secondary field
                // ends as [PRIMARY].
                if(secondaryIndex != -1) {  //If user no longer wants to add a secondary phone number and a secondary phone contact exists, then delete it
                    phones.remove(secondaryIndex);
                }
            }
        } else {
            // A new contact gets a fresh phone list, always with a PRIMARY entry, and empty email
            // and address lists.
            contactPoints = new ContactPoints();
            List<Phone> phones = new ArrayList<>();

            Phone primaryPhone = new Phone();
            primaryPhone.setType("CELLULAR");
            primaryPhone.setName(getString(R.string.label_primary_telephone_number));
            primaryPhone.setCategory("PRIMARY");
            primaryPhone.setId("");
            primaryPhone.setValue(RegisterValidationUtil.removeAllNonNumericalCharacters(etMobileNumber.getText().toString()));

            phones.add(primaryPhone);

            // A SECONDARY entry is added only when the secondary field holds any text.
            if (etSecondaryMobileNumber.getText().toString().length() != 0) {
                Phone secondaryPhone = new Phone();
                secondaryPhone.setType("CELLULAR");
                secondaryPhone.setName(getString(R.string.label_primary_telephone_number));
                secondaryPhone.setCategory("SECONDARY");
                secondaryPhone.setId("");
                secondaryPhone.setValue(RegisterValidationUtil.removeAllNonNumericalCharacters(etSecondaryMobileNumber.getText().toString()));

                phones.add(secondaryPhone);
            }

            contactPoints.setPhones(phones);
            contactPoints.setEmails(new ArrayList<>());
            contactPoints.setAddresses(new ArrayList<>());
        }

        //Set emergency contact and vin
        List<String> contactToVin = new ArrayList<>();
        // Needs SXMAccount to have a current vehicle; that vehicle's VIN is the only entry in the
        // VIN list.
        contactToVin.add(SXMAccount.getInstance().getCurrentVehicle().getVin());

        verifyContactRequest.setId(contactPersonId);
        verifyContactRequest.setContactPoints(contactPoints);
        verifyContactRequest.setVins(contactToVin);
        verifyContactRequest.setTitle("");
        verifyContactRequest.setSuffix("");
        verifyContactRequest.setMiddleName("");
        // Title, suffix and middle name are sent empty, and the role is fixed; the same role
        // string is used again in the vehicle relationship below.
        verifyContactRequest.setRole("EMERGENCY_CONTACT");
        int spinnerPosition = spRelationship.getSelectedItemPosition();
        String relationship = relationshipAdapter.getItem(spinnerPosition);

        // A null item text becomes an empty string. The display text is then mapped back to its
        // stored value and upper-cased.
        if (null == relationship) {
            relationship = "";
        }

        verifyContactRequest.setRelationship(ContactUtils.getInstance().getOriginalTextFromMap(relationship).toUpperCase());
        // Priority is always 1, and the second last name is always sent empty, whatever the
        // contact had.
        verifyContactRequest.setPriority(1);
        String lastName = etLastName.getText().toString();
        // Names are sent as typed, without trimming, although validation checks the trimmed
        // length.
        verifyContactRequest.setLastName(lastName);
        verifyContactRequest.setSecondLastName("");
        String firstName = etFirstName.getText().toString();
        verifyContactRequest.setFirstName(firstName);

        // Language is the default locale's language code, e.g. "en" for English.
        verifyContactRequest.setLanguage(Locale.getDefault().getLanguage());

        verifyContactRequest.setLanguage(Locale.getDefault().getLanguage());

        // The vehicle relationship repeats the current VIN, paired with a single EMERGENCY_CONTACT
        // role.
        VehicleRelationships vehicleRelationships = new VehicleRelationships();
        vehicleRelationships.setVin(SXMAccount.getInstance().getCurrentVehicle().getVin());
        List<String> roles = new ArrayList<>();
        roles.add("EMERGENCY_CONTACT");
        vehicleRelationships.setRoles(roles);

        verifyContactRequest.setVehicleRelationships(vehicleRelationships);

        return verifyContactRequest;
    }

    /**
     * Needs existingContact to be non-null. Returns the first phone whose category equals PRIMARY
     * ignoring case, or null when there is none.
     */
    public Phone getPrimaryPhoneContact() {
        List<Phone> phones = existingContact.getContactPoints().getPhones();
        for (int i = 0; i < phones.size(); i++) {
            Phone phone = phones.get(i);
            if (!TextUtils.isEmpty(phone.getCategory()) && phone.getCategory().equalsIgnoreCase("PRIMARY")) {
                return phone;
            }
        }
        return null;
    }

    /**
     * Same scan as getPrimaryPhoneContact, but for the first SECONDARY phone.
     */
    public Phone getSecondaryPhoneContact() {
        List<Phone> phones = existingContact.getContactPoints().getPhones();
        for (int i = 0; i < phones.size(); i++) {
            Phone phone = phones.get(i);
            if (!TextUtils.isEmpty(phone.getCategory()) && phone.getCategory().equalsIgnoreCase("SECONDARY")) {
                return phone;
            }
        }
        return null;
    }


    /**
     * Hides the keyboard only while attached and while some view has focus.
     */
    private void closeSoftKeyboard() {
        if(getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                Utils.hideKeyboard(getActivity().getCurrentFocus());
            }
        }
    }

    /**
     * valid=true restores the normal background and hides the error label; false shows the invalid
     * background and the label. Does nothing when detached, since the drawables are loaded through
     * the activity.
     */
    private void setFieldState(View view, TextView textView, boolean valid) {
        if (getActivity() == null) {
            return;
        }

        if (valid) {
            view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.register_field_background));
            textView.setVisibility(View.GONE);
        } else {
            view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.register_field_background_invalid));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setFieldState, for fields that have no error label.
     */
    private void setOptionalFieldState(View view, boolean valid) {
        if (getActivity() == null) {
            return;
        }

        if (valid) {
            view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.register_field_background));
        } else {
            view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.register_field_background_invalid));
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all invalid fields are
     * marked in one pass.
     */
    private boolean isDetailsValid() {
        boolean isValid = true;
        if (!isValidFirstName()) {
            isValid = false;
            setFieldState(etFirstName, tvFirstNameError, false);
        }
        if (!isValidLastName()) {
            isValid = false;
            setFieldState(etLastName, tvLastNameError, false);
        }
        if (!isValidSecondLastName()) {
            isValid = false;
            setOptionalFieldState(etSecondLastName, false);
        }
        if (!isValidRelationship()) {
            isValid = false;
            setFieldState(spRelationship, tvRelationshipError, false);
        }

        if (!isValidNumber()) {
            isValid = false;
            setFieldState(etMobileNumber, tvMobileNumberError, false);
        }

        // An empty secondary number is accepted. It fails only when it has text and
        // isValidOptionalNumber rejects it, e.g. a single digit.
        if (!isValidOptionalNumber() && !etSecondaryMobileNumber.getText().toString().equals("")) {
            isValid = false;
            setOptionalFieldState(etSecondaryMobileNumber, false);
        }


        return isValid;
    }

    /**
     * The trimmed length must be from 2 to 50: "A" or " A " fails, "Al" passes, and 51 characters
     * fail.
     */
    private boolean isValidFirstName() {
        String firstName = etFirstName.getText().toString().trim();
        return (firstName.length() > 1 && firstName.length() <= VALID_LENGTH_50);
    }

    private boolean isValidLastName() {
        String lastName = etLastName.getText().toString().trim();
        return (lastName.length() > 1 && lastName.length() <= VALID_LENGTH_50);
    }


    /**
     * Raw length from 1 to 50, formatting characters included; an empty field fails.
     */
    public static boolean isValidLength(Editable sequence) {
        return (sequence.length() > 0 && sequence.length() <= VALID_LENGTH_50);
    }

    /**
     * Passes only when the length check and RegisterValidationUtil.isMobileNumberValid both pass
     * on the formatted text.
     */
    private boolean isValidNumber() {
        Editable mobileNumber = etMobileNumber.getText();
        return isValidLength(mobileNumber) &&
                RegisterValidationUtil.isMobileNumberValid(mobileNumber);
    }

    private boolean isValidOptionalNumber() {
        Editable mobileNumber = etSecondaryMobileNumber.getText();
        return isValidLength(mobileNumber) &&
                RegisterValidationUtil.isMobileNumberValid(mobileNumber);
    }


    /**
     * Any position other than 0 passes, so the first entry of the relationship array counts as no
     * choice.
     */
    private boolean isValidRelationship() {
        return spRelationship.getSelectedItemPosition() != 0;
    }


    @Override
    public void onCreateOrUpdateBackPressed() {
        closeSoftKeyboard();
        if (isDataModified()) {
            showSaveChangesDialog();
        } else {
            goBack();
        }
    }

    /**
     * Resets the secondary toolbar title, disables cancel and save, then asks the host callback to
     * navigate back. Does nothing when detached.
     */
    public void goBack() {
        AppActivity appActivity = (AppActivity) getActivity();
        if (appActivity != null) {
            appActivity.initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.label_emergency_contacts));
            appActivity.initializeSecondaryToolbar(toolbar, getString(R.string.label_emergency_contacts));
            appActivity.disableCancelOption();
            appActivity.disableInfoSaveOption();
            remoteActivityCallback.navigateBack();
        }
    }

    /**
     * In edit mode, the form counts as unchanged when the trimmed names match exactly, the stored
     * relationship equals the selected one's stored value ignoring case, and each phone's stored
     * value is either equal to the field's numeric-only text or both are empty.
     */
    private boolean isDataModified() {
        if (existingContact != null) {
            int spinnerPosition = spRelationship.getSelectedItemPosition();
            String relationship = relationshipAdapter.getItem(spinnerPosition);
            String currentPhone = RegisterValidationUtil.removeAllNonNumericalCharacters(etMobileNumber.getText().toString());
            String currentSecondaryPhone = RegisterValidationUtil.removeAllNonNumericalCharacters(etSecondaryMobileNumber.getText().toString());
            String phone = getPrimaryPhoneContact() != null ? getPrimaryPhoneContact().getValue() : "";
            String secondaryPhone = getSecondaryPhoneContact() != null ? getSecondaryPhoneContact().getValue() : "";

            if (existingContact.getFirstName().equals(etFirstName.getText().toString().trim()) &&
                    existingContact.getLastName().equals(etLastName.getText().toString().trim()) &&
                    existingContact.getRelationship().equalsIgnoreCase(ContactUtils.getInstance().getOriginalTextFromMap(relationship)) &&
                    (TextUtils.isEmpty(currentPhone) && TextUtils.isEmpty(phone) || (phone.equals(currentPhone))) &&
                    (TextUtils.isEmpty(currentSecondaryPhone) && TextUtils.isEmpty(secondaryPhone) || (secondaryPhone.equals(currentSecondaryPhone))))
                return false;
        } else {
            // In add mode, the form counts as unmodified only when both names are invalid, no
            // relationship is chosen and both phone fields are empty. For example, a single letter
            // typed in the first name still counts as unmodified, because one character is not a
            // valid name.
            if (!isValidFirstName() && !isValidLastName() &&
                    !isValidRelationship() && etSecondaryMobileNumber.getText().length() <= 0
                    && etMobileNumber.getText().length() <= 0) {
                return false;
            }
        }

        // Every other case counts as a change, so cancel shows the save dialog.
        return true;

    }


    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }
}
