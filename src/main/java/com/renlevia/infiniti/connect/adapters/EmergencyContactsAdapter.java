/*
 * Lists emergency contacts, one row each with first and last name, relation, and up to two phone
 * numbers, and sends a tapped edit button's contact to the listener. The list stays null until
 * setContactList supplies it, which also rebinds all rows. Each phone is picked by its PRIMARY or
 * SECONDARY category, and ten-character numbers are formatted for display.
 */
package com.renlevia.infiniti.connect.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.response.Phone;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.ContactUtils;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.listeners.EmergencyContactClickListener;
import com.renlevia.infiniti.connect.viewholders.EmergencyContactsViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * This class is used to show list of emergency contacts in emergency contact list screen
 */
public class EmergencyContactsAdapter extends RecyclerView.Adapter<EmergencyContactsViewHolder> {

    public static final String TAG = EmergencyContactsAdapter.class.getName();
    /**
     * Null until setContactList is called, which getItemCount reports as zero rows.
     */
    private List<EmergencyContact> contactList;
    private EmergencyContactClickListener listener;

    /**
     * The listener is called on every edit tap without a null check, so it needs to be non-null.
     */
    public EmergencyContactsAdapter(EmergencyContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EmergencyContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_emergency_contact, parent, false);
        return new EmergencyContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmergencyContactsViewHolder holder, int position) {
        // Returns early for a null or empty list, and a null contact below also leaves the holder
        // as it was last bound.
        if (CollectionUtil.isEmpty(contactList)) {
            return;
        }
        final EmergencyContact contact = contactList.get(position);
        if (contact == null) {
            return;
        }
        holder.getEditContacts().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: " + contact);
                listener.onEditContactClick(contact);
            }
        });
        String fullName = contact.getFirstName() + " " + contact.getLastName();
        holder.getContactFirstName().setText(contact.getFirstName());
        holder.getContactLastName().setText(contact.getLastName());
        // The second last name view is always hidden in this list.
        holder.getContactSecondLastName().setVisibility(View.GONE);
        // The stored relationship value is mapped to display text through ContactUtils, then
        // title-cased for the label.
        String relation = ContactUtils.getInstance().getTextToShowFromMap(contact.getRelationship());
        holder.getContactRelation().setText(SetLocaleUtil.toTitleCase(relation));

        // Both numbers are cleared first, so a recycled row never shows an earlier contact's
        // number when this contact lacks that category.
        holder.getContactNumber().setText("");
        holder.getSecondaryContactNumber().setText("");
        // With no phones, the secondary phone visibility keeps whatever a recycled holder last
        // showed.
        if (contact.getContactPoints() != null && (CollectionUtil.isNotEmpty(contact.getContactPoints().getPhones()))) {
            boolean primaryPhone = false;
            boolean secondaryPhone = false;
            for (Phone phoneNumber : contact.getContactPoints().getPhones()) {
                // Category matching ignores case; a phone with no category or any other category
                // is skipped.
                if (!TextUtils.isEmpty(phoneNumber.getCategory()) && phoneNumber.getCategory().equalsIgnoreCase("PRIMARY")) {
                    Log.i(TAG, "onBindViewHolder: " + Locale.getDefault().getCountry());
                    String number = phoneNumber.getValue();
                    // Only a value of exactly ten characters is reformatted: "1234567890" becomes
                    // "(123) 456-7890", and any other value is shown unchanged.
                    if (!TextUtils.isEmpty(phoneNumber.getValue()) && phoneNumber.getValue().length() == 10) {
                        number = "(" + phoneNumber.getValue().substring(0, 3) + ") " + phoneNumber.getValue().substring(3, 6) + "-" + phoneNumber.getValue().substring(6, 10);
                    }
                    holder.getContactNumber().setText(number);
                    primaryPhone = true;
                } else if (!TextUtils.isEmpty(phoneNumber.getCategory()) && phoneNumber.getCategory().equalsIgnoreCase("SECONDARY")) {
                    Log.i(TAG, "onBindViewHolder: " + Locale.getDefault().getCountry());
                    String number = phoneNumber.getValue();
                    if (!TextUtils.isEmpty(phoneNumber.getValue()) && phoneNumber.getValue().length() == 10) {
                        number = "(" + phoneNumber.getValue().substring(0, 3) + ") " + phoneNumber.getValue().substring(3, 6) + "-" + phoneNumber.getValue().substring(6, 10);
                    }
                    holder.getSecondaryContactNumber().setText(number);
                    secondaryPhone = true;
                }
                // Stops once one of each kind is found; until then a later phone of the same
                // category overwrites the earlier one's text.
                if (primaryPhone && secondaryPhone) {
                    break;
                }
            }
            // The secondary label and number are shown only when a SECONDARY phone was found among
            // this contact's phones.
            if (secondaryPhone) {
                holder.getSecondaryPhone().setVisibility(View.VISIBLE);
                holder.getSecondaryContactNumber().setVisibility(View.VISIBLE);
            } else {
                holder.getSecondaryPhone().setVisibility(View.GONE);
                holder.getSecondaryContactNumber().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contactList == null ? 0 : contactList.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setContactList(List<EmergencyContact> contactList) {
        this.contactList = contactList;
        notifyDataSetChanged();
    }
}
