/*
 * Parcelable emergency contact made of an id, name parts, relationship, role and a nested
 * ContactPoints. writeToParcel writes the six strings in declaration order and then the
 * ContactPoints through writeParcelable; the Parcel constructor reads them back in that order.
 * copy writes one contact into a pooled Parcel and reads a new instance from it, so any change to
 * the parcel format also changes what copy produces.
 */
package com.renlevia.connect.shared.commons.entities.response.emergency.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.ContactPoints;

/**
 * Emergency contact of the account.
 */
public class EmergencyContact implements Parcelable {
    public static final Parcelable.Creator<EmergencyContact> CREATOR = new Parcelable.Creator<EmergencyContact>() {
        @Override
        public EmergencyContact createFromParcel(Parcel source) {
            return new EmergencyContact(source);
        }

        @Override
        public EmergencyContact[] newArray(int size) {
            return new EmergencyContact[size];
        }
    };
    private String id;
    private String firstName;
    private String lastName;
    private String secondLastName;
    private String relationship;
    private String role;
    private ContactPoints contactPoints;

    public EmergencyContact() {
    }

    protected EmergencyContact(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.secondLastName = in.readString();
        this.relationship = in.readString();
        this.role = in.readString();
        // Uses the ContactPoints class loader so that readParcelable can find its CREATOR from the
        // class name that writeParcelable stored.
        this.contactPoints = in.readParcelable(ContactPoints.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSecondLastName() {
        return secondLastName;
    }

    /**
     * This is the only setter; the other fields are filled by the Parcel constructor.
     */
    public void setSecondLastName(String secondLastName) {
        this.secondLastName = secondLastName;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getRole() {
        return role;
    }

    public ContactPoints getContactPoints() {
        return contactPoints;
    }

    /**
     * Returns an independent copy (through a parcel round trip), so edits to one leave the other as it was.
     */
    public static EmergencyContact copy(EmergencyContact emergencyContact) {
        Parcel parcel = Parcel.obtain();
        emergencyContact.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; without it createFromParcel would begin
        // reading at the end and find no fields.
        parcel.setDataPosition(0);
        EmergencyContact copy = CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only after the read; the new contact holds its own
        // values, so it stays usable once the parcel is recycled.
        parcel.recycle();
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.secondLastName);
        dest.writeString(this.relationship);
        dest.writeString(this.role);
        // Must stay last to match the Parcel constructor, which reads contactPoints after the six
        // strings.
        dest.writeParcelable(this.contactPoints, flags);
    }
}
