/*
 * Describes one service's notification preference: an id, a service name, a display name and a
 * list of notification types. A preference can be parcelled, deep-copied and compared by value.
 * writeToParcel and the Parcel constructor share one field order (id, types, service name, display
 * name), and it must stay aligned when fields are added. equals and hashCode both use all four
 * fields, so two preferences with the same contents count as one entry in hash-based collections.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * To use this class as a Parcelable object
 */
public class ContactPreference implements Parcelable
{
    public static final Creator<ContactPreference> CREATOR = new Creator<ContactPreference>() {
        @Override
        public ContactPreference createFromParcel(Parcel source) {
            return new ContactPreference(source);
        }

        @Override
        public ContactPreference[] newArray(int size) {
            return new ContactPreference[size];
        }
    };
    private String id;
    private List<NotificationType> notificationTypes;
    private String serviceName;
    /**
     * Set only through its own setter, copy or Parcel, and not derived from serviceName here; it
     * stays null until one of those sets it.
     */
    private String serviceNameToDisplay;

    public void setId( String id ) {
        this.id = id;
    }

    public void setNotificationTypes( List<NotificationType> notificationTypes ) {
        this.notificationTypes = notificationTypes;
    }

    public void setServiceName( String serviceName ) {
        this.serviceName = serviceName;
    }

    public String getId() {
        return id;
    }

    public List< NotificationType > getNotificationTypes() {
        return notificationTypes;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceNameToDisplay() {
        return serviceNameToDisplay;
    }

    public void setServiceNameToDisplay(final String serviceNameToDisplay) {
        this.serviceNameToDisplay = serviceNameToDisplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeTypedList(this.notificationTypes);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceNameToDisplay);
    }

    public ContactPreference() {
    }

    /**
     * Builds an independent copy: each NotificationType goes through its own copy constructor, so
     * editing the copy's types leaves the source untouched. A null copyInstance or a null
     * notificationTypes list throws NullPointerException here.
     */
    public ContactPreference(final ContactPreference copyInstance) {
        this.id = copyInstance.id;
        // The list is presized to the source count; for example, 3 types give capacity 3, so the
        // loop never grows it.
        this.notificationTypes = new ArrayList<NotificationType>(copyInstance.notificationTypes.size());
        for(final NotificationType notificationType : copyInstance.notificationTypes) {
            this.notificationTypes.add(new NotificationType(notificationType));
        }
        this.serviceName = copyInstance.serviceName;
        this.serviceNameToDisplay = copyInstance.serviceNameToDisplay;
    }

    protected ContactPreference(Parcel in) {
        this.id = in.readString();
        this.notificationTypes = in.createTypedArrayList(NotificationType.CREATOR);
        this.serviceName = in.readString();
        this.serviceNameToDisplay = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ContactPreference)) return false;

        ContactPreference that = (ContactPreference) o;

        // List equality compares element by element in order, so the same types in a different
        // order make two preferences unequal.
        return Objects.equals(id, that.id) &&
                Objects.equals(notificationTypes, that.notificationTypes) &&
                Objects.equals(serviceName, that.serviceName) &&
                Objects.equals(serviceNameToDisplay, that.serviceNameToDisplay);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, notificationTypes, serviceName, serviceNameToDisplay);
    }
}
