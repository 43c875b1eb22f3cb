/*
 * Groups a subscription contact's phone, email and address lists and moves them through an Android
 * Parcel. Each list is written as a typed list and read back with its element type's CREATOR, in
 * the order phones, emails, addresses. The parcel constructor and writeToParcel must keep that
 * order. The lists start null and stay null until set or read from a parcel.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Phone;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;

import java.util.List;

public class ContactPoints implements Parcelable {

    private List<Phone> phones = null;
    private List<Email> emails = null;
    private List<Address> addresses = null;

    public ContactPoints() {
    }

    /**
     * Must read in the same order writeToParcel writes. A list written as null comes back null,
     * and an empty list comes back as an empty list.
     */
    protected ContactPoints(Parcel in) {
        this.phones = in.createTypedArrayList(Phone.CREATOR);
        this.emails = in.createTypedArrayList(Email.CREATOR);
        this.addresses = in.createTypedArrayList(Address.CREATOR);
    }

    /**
     * @return
     * The phones
     */
    public List<Phone> getPhones() {
        return phones;
    }

    /**
     * @param phones
     * The phones
     */
    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    /**
     * @return
     * The emails
     */
    public List<Email> getEmails() {
        return emails;
    }

    /**
     * @param emails
     * The emails
     */
    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    /**
     * @return
     * The addresses
     */
    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * @param addresses
     * The addresses
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed-list format stores a count and then each element, which createTypedArrayList
        // in the parcel constructor expects in this same position.
        dest.writeTypedList(phones);
        dest.writeTypedList(emails);
        dest.writeTypedList(addresses);
    }

    /**
     * Android calls this creator to rebuild ContactPoints from a Parcel and to make typed arrays
     * of a given size.
     */
    public static final Parcelable.Creator<ContactPoints> CREATOR = new Parcelable.Creator<ContactPoints>() {
        @Override
        public ContactPoints createFromParcel(Parcel source) {
            return new ContactPoints(source);
        }

        @Override
        public ContactPoints[] newArray(int size) {
            return new ContactPoints[size];
        }
    };
}
