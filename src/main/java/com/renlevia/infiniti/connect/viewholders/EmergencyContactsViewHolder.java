/*
 * Caches the views of an emergency contact row: first, last and second last name labels, primary
 * and secondary phone labels, a relation label and an edit icon. Each view is found by id once in
 * the constructor and returned unchanged by its getter, so binding code sets text and click
 * handling straight onto these instances.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

public class EmergencyContactsViewHolder extends RecyclerView.ViewHolder {

    private final TextView contactFirstName;
    private final TextView contactLastName;
    private final TextView contactSecondLastName;
    private final TextView contactNumber;
    /**
     * Distinct from secondaryContactNumber: this one comes from tv_secondary_phone, the other from
     * tv_contact_secondary_phone.
     */
    private final TextView secondaryPhone;
    private final TextView secondaryContactNumber;
    private final ImageView editContacts;
    private final TextView contactRelation;

    public EmergencyContactsViewHolder(View itemView) {
        super(itemView);
        contactFirstName = itemView.findViewById(R.id.tv_contact_first_name);
        contactLastName = itemView.findViewById(R.id.tv_contact_last_name);
        contactSecondLastName = itemView.findViewById(R.id.tv_contact_second_last_name);
        // Named contactNumber but bound to the primary phone label.
        contactNumber = itemView.findViewById(R.id.tv_contact_primary_phone);
        secondaryPhone = itemView.findViewById(R.id.tv_secondary_phone);
        secondaryContactNumber = itemView.findViewById(R.id.tv_contact_secondary_phone);
        contactRelation = itemView.findViewById(R.id.tv_contact_relation);
        // The edit icon is the only image view here; this class attaches no click handling, so any
        // comes from binding code.
        editContacts = itemView.findViewById(R.id.iv_edit_ec);
    }

    public TextView getContactFirstName() {
        return contactFirstName;
    }

    public TextView getContactLastName() {
        return contactLastName;
    }

    public TextView getContactSecondLastName() {
        return contactSecondLastName;
    }

    public TextView getContactNumber() {
        return contactNumber;
    }

    public TextView getSecondaryPhone() {
        return secondaryPhone;
    }

    public TextView getSecondaryContactNumber() {
        return secondaryContactNumber;
    }

    public TextView getContactRelation() {
        return contactRelation;
    }

    public ImageView getEditContacts() {
        return editContacts;
    }
}
