/*
 * Holds a customer's email, push-notification and phone contact lists and moves them through an
 * Android Parcel. The setters store the given list references directly. writeToParcel and the
 * Parcel constructor must keep the same field order (emails, then push addresses, then phones),
 * because a Parcel is read back in the order it was written.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.Email;
import com.renlevia.connect.shared.commons.entities.response.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * To use this class as a Parcelable object
 */
public class ContactPoints implements Parcelable {
    public static final Creator<ContactPoints> CREATOR = new Creator<ContactPoints>() {
        @Override
        public ContactPoints createFromParcel(Parcel source) {
            return new ContactPoints(source);
        }

        @Override
        public ContactPoints[] newArray(int size) {
            return new ContactPoints[size];
        }
    };
    private List<Email> emails;
    /**
     * Unlike the other two lists, this one is written with writeList. Each element is therefore
     * flattened together with its runtime type, not as a typed list.
     */
    private List<PushNotificationAddress> PushNotificationAddress;
    private List<Phone> phones;

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public void setPushNotificationAddress(List<PushNotificationAddress> pushNotificationAddresses) {
        this.PushNotificationAddress = pushNotificationAddresses;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.emails);
        dest.writeList(this.PushNotificationAddress);
        dest.writeTypedList(this.phones);
    }

    public ContactPoints() {
    }

    protected ContactPoints(Parcel in) {
        this.emails = in.createTypedArrayList(Email.CREATOR);
        // readList appends into an existing list, so the list is created first; the class loader
        // lets the stored element types be resolved on reading.
        this.PushNotificationAddress = new ArrayList<PushNotificationAddress>();
        in.readList(this.PushNotificationAddress, PushNotificationAddress.class.getClassLoader());
        this.phones = in.createTypedArrayList(Phone.CREATOR);
    }
}
