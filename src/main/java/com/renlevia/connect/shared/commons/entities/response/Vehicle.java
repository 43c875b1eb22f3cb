/*
 * Holds one vehicle's record and packs it into an Android Parcel. The record covers identity, make
 * and model, ownership and registration details, authorization and subscription state, service
 * lists, drivers, image and offer objects, product eligibility day counts and a device
 * specification. writeToParcel and the Parcel constructor form one contract: each field is written
 * and read with a matching pair of calls, in the same order, and that order differs from the order
 * of the field declarations. Every field is a plain value set through its setter, and no method
 * derives one field from another.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.ModelImage;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.ProductOffers;

import java.util.ArrayList;
import java.util.List;

public class Vehicle implements Parcelable {
    /**
     * Rebuilds a Vehicle through the protected Parcel constructor; newArray only allocates, so
     * every slot starts null.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
    /**
     * Dates and times such as originalSalesDate and vehicleLastUpdateDate are held as raw strings,
     * and nothing in this class parses them.
     */
    private String id;
    private String nickName;
    private String timezone;
    private String vin;
    private String status;
    private String makeName;
    private String modelName;
    private String modelYear;
    private String exteriorColor;
    private String originalSalesDate;
    private String vehicleOwnershipStatus;
    private String countryOfRegistration;
    private String telematicsProgram;
    private String whereAddedFrom;
    /**
     * Two accessor pairs read and write this field:
     * isIsAuthorizationRequired/setIsAuthorizationRequired and
     * isAuthorizationRequired/setAuthorizationRequired. Both pairs touch this single field, so
     * either pair sees a change made through the other.
     */
    private boolean isAuthorizationRequired;
    private String usePaymentMethodOnFileAuthorization;
    private String remoteSubscriptionStatus;
    /**
     * The lists start empty rather than null, so a freshly built Vehicle's list getters can be
     * iterated without a null check. Unparcelling replaces all of them with new lists.
     */
    private List<String> serviceCaps = new ArrayList<>();
    private List<String> activeServices = new ArrayList<>();
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Elements are untyped, and writeList tags each one by its type, so only values that an
     * Android Parcel can marshal may be stored here.
     */
    private List<Object> serviceOptions = new ArrayList<>();
    private List<Driver> drivers = new ArrayList<>();
    private String language;
    private String expiresReason;
    private String whenAuthorized;
    private String vehicleLastUpdateDate;
    private String subscriptionWaved;
    private ModelImage modelImage;
    private ProductOffers productOffers;
    private boolean linkedWithCustomerAccount;
    private String productCatalogId;
    /**
     * Starts at -1, while premiumProductsEligibleDays starts at 0. Both travel through writeInt
     * and readInt unchanged, so these defaults survive parcelling.
     */
    private int freeProductsEligibleDays = -1;
    private int premiumProductsEligibleDays;
    private DeviceSpecification deviceSpecification;

    public Vehicle() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a single read out of step would
     * misplace every value after it.
     */
    protected Vehicle(Parcel in) {
        this.id = in.readString();
        this.nickName = in.readString();
        this.timezone = in.readString();
        this.vin = in.readString();
        this.status = in.readString();
        this.makeName = in.readString();
        this.modelName = in.readString();
        this.modelYear = in.readString();
        this.exteriorColor = in.readString();
        this.originalSalesDate = in.readString();
        this.vehicleOwnershipStatus = in.readString();
        this.countryOfRegistration = in.readString();
        this.telematicsProgram = in.readString();
        this.whereAddedFrom = in.readString();
        // Any non-zero byte reads back as true; writeToParcel writes 1 or 0.
        this.isAuthorizationRequired = in.readByte() != 0;
        this.usePaymentMethodOnFileAuthorization = in.readString();
        this.remoteSubscriptionStatus = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so these lists,
        // and the typed lists below, can be null after a round trip even though the field
        // initializers make them empty.
        this.serviceCaps = in.createStringArrayList();
        this.activeServices = in.createStringArrayList();
        this.subscriptions = in.createTypedArrayList(Subscription.CREATOR);
        // readList fills a list it is handed rather than creating one, so a fresh list is assigned
        // first. A null list passed to writeList is written with a -1 count, which adds nothing
        // here, so it comes back as an empty list rather than null. Elements are resolved with
        // Object's class loader.
        this.serviceOptions = new ArrayList<Object>();
        in.readList(this.serviceOptions, Object.class.getClassLoader());
        this.drivers = in.createTypedArrayList(Driver.CREATOR);
        this.language = in.readString();
        this.expiresReason = in.readString();
        this.whenAuthorized = in.readString();
        this.vehicleLastUpdateDate = in.readString();
        this.subscriptionWaved = in.readString();
        // readParcelable reads the class name that writeParcelable put first and loads that class
        // with the given loader; a null object was written as a null name and reads back as null.
        this.modelImage = in.readParcelable(ModelImage.class.getClassLoader());
        this.productOffers = in.readParcelable(ProductOffers.class.getClassLoader());
        this.productCatalogId = in.readString();
        this.freeProductsEligibleDays = in.readInt();
        this.premiumProductsEligibleDays = in.readInt();
        // Read after the two day counts, not in declaration order, because that is where
        // writeToParcel writes it.
        this.linkedWithCustomerAccount = in.readByte() != 0;
        // readValue returns Object, hence the cast. writeValue tagged the value either as a
        // Parcelable or as null when no specification was set, and null reads back as null.
        this.deviceSpecification = (DeviceSpecification) in.readValue(DeviceSpecification.class.getClassLoader());
    }

    public DeviceSpecification getDeviceSpecification() {
        return deviceSpecification;
    }

    public void setDeviceSpecification(DeviceSpecification deviceSpecification) {
        this.deviceSpecification = deviceSpecification;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }

    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public String getOriginalSalesDate() {
        return originalSalesDate;
    }

    public void setOriginalSalesDate(String originalSalesDate) {
        this.originalSalesDate = originalSalesDate;
    }

    public String getVehicleOwnershipStatus() {
        return vehicleOwnershipStatus;
    }

    public void setVehicleOwnershipStatus(String vehicleOwnershipStatus) {
        this.vehicleOwnershipStatus = vehicleOwnershipStatus;
    }

    public String getCountryOfRegistration() {
        return countryOfRegistration;
    }

    public void setCountryOfRegistration(String countryOfRegistration) {
        this.countryOfRegistration = countryOfRegistration;
    }

    public String getTelematicsProgram() {
        return telematicsProgram;
    }

    public void setTelematicsProgram(String telematicsProgram) {
        this.telematicsProgram = telematicsProgram;
    }

    public String getWhereAddedFrom() {
        return whereAddedFrom;
    }

    public void setWhereAddedFrom(String whereAddedFrom) {
        this.whereAddedFrom = whereAddedFrom;
    }

    public boolean isIsAuthorizationRequired() {
        return isAuthorizationRequired;
    }

    public void setIsAuthorizationRequired(boolean isAuthorizationRequired) {
        this.isAuthorizationRequired = isAuthorizationRequired;
    }

    public String getUsePaymentMethodOnFileAuthorization() {
        return usePaymentMethodOnFileAuthorization;
    }

    public void setUsePaymentMethodOnFileAuthorization(String usePaymentMethodOnFileAuthorization) {
        this.usePaymentMethodOnFileAuthorization = usePaymentMethodOnFileAuthorization;
    }

    public String getRemoteSubscriptionStatus() {
        return remoteSubscriptionStatus;
    }

    public void setRemoteSubscriptionStatus(String remoteSubscriptionStatus) {
        this.remoteSubscriptionStatus = remoteSubscriptionStatus;
    }


    /**
     * List getters return the live list and setters store the caller's list as it is, so changes
     * on either side show up in this Vehicle and in what it later parcels.
     */
    public List<String> getServiceCaps() {
        return serviceCaps;
    }

    public void setServiceCaps(List<String> serviceCaps) {
        this.serviceCaps = serviceCaps;
    }

    public List<String> getActiveServices() {
        return activeServices;
    }

    public void setActiveServices(List<String> activeServices) {
        this.activeServices = activeServices;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Object> getServiceOptions() {
        return serviceOptions;
    }

    public void setServiceOptions(List<Object> serviceOptions) {
        this.serviceOptions = serviceOptions;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExpiresReason() {
        return expiresReason;
    }

    public void setExpiresReason(String expiresReason) {
        this.expiresReason = expiresReason;
    }

    public String getWhenAuthorized() {
        return whenAuthorized;
    }

    public void setWhenAuthorized(String whenAuthorized) {
        this.whenAuthorized = whenAuthorized;
    }

    public String getVehicleLastUpdateDate() {
        return vehicleLastUpdateDate;
    }

    public void setVehicleLastUpdateDate(String vehicleLastUpdateDate) {
        this.vehicleLastUpdateDate = vehicleLastUpdateDate;
    }

    public String getSubscriptionWaved() {
        return subscriptionWaved;
    }

    public void setSubscriptionWaved(String subscriptionWaved) {
        this.subscriptionWaved = subscriptionWaved;
    }


    public ModelImage getModelImage() {
        return modelImage;
    }

    public void setModelImage(ModelImage modelImage) {
        this.modelImage = modelImage;
    }

    public ProductOffers getProductOffers() {
        return productOffers;
    }

    public void setProductOffers(ProductOffers productOffers) {
        this.productOffers = productOffers;
    }

    public boolean isAuthorizationRequired() {
        return isAuthorizationRequired;
    }

    public void setAuthorizationRequired(boolean authorizationRequired) {
        isAuthorizationRequired = authorizationRequired;
    }

    public String getProductCatalogId() {
        return productCatalogId;
    }

    public void setProductCatalogId(String productCatalogId) {
        this.productCatalogId = productCatalogId;
    }

    public int getFreeProductsEligibleDays() {
        return freeProductsEligibleDays;
    }

    public void setFreeProductsEligibleDays(int freeProductsEligibleDays) {
        this.freeProductsEligibleDays = freeProductsEligibleDays;
    }

    public int getPremiumProductsEligibleDays() {
        return premiumProductsEligibleDays;
    }

    public void setPremiumProductsEligibleDays(int premiumProductsEligibleDays) {
        this.premiumProductsEligibleDays = premiumProductsEligibleDays;
    }

    public boolean isLinkedWithCustomerAccount() {
        return linkedWithCustomerAccount;
    }

    public void setLinkedWithCustomerAccount(boolean linkedWithCustomerAccount) {
        this.linkedWithCustomerAccount = linkedWithCustomerAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must line up with the read at the same position in the Parcel
        // constructor; adding a field means adding it to both methods at the same point.
        dest.writeString(this.id);
        dest.writeString(this.nickName);
        dest.writeString(this.timezone);
        dest.writeString(this.vin);
        dest.writeString(this.status);
        dest.writeString(this.makeName);
        dest.writeString(this.modelName);
        dest.writeString(this.modelYear);
        dest.writeString(this.exteriorColor);
        dest.writeString(this.originalSalesDate);
        dest.writeString(this.vehicleOwnershipStatus);
        dest.writeString(this.countryOfRegistration);
        dest.writeString(this.telematicsProgram);
        dest.writeString(this.whereAddedFrom);
        dest.writeByte(this.isAuthorizationRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.usePaymentMethodOnFileAuthorization);
        dest.writeString(this.remoteSubscriptionStatus);
        dest.writeStringList(this.serviceCaps);
        dest.writeStringList(this.activeServices);
        // writeTypedList writes each element's contents without its class name, so the reader must
        // supply the element CREATOR, as the constructor does with Subscription.CREATOR and
        // Driver.CREATOR.
        dest.writeTypedList(this.subscriptions);
        dest.writeList(this.serviceOptions);
        dest.writeTypedList(this.drivers);
        dest.writeString(this.language);
        dest.writeString(this.expiresReason);
        dest.writeString(this.whenAuthorized);
        dest.writeString(this.vehicleLastUpdateDate);
        dest.writeString(this.subscriptionWaved);
        // writeParcelable stores the class name before the contents, so the reader can rebuild the
        // exact class, including a subclass of ModelImage or ProductOffers.
        dest.writeParcelable(this.modelImage, flags);
        dest.writeParcelable(this.productOffers, flags);
        dest.writeString(this.productCatalogId);
        dest.writeInt(this.freeProductsEligibleDays);
        dest.writeInt(this.premiumProductsEligibleDays);
        dest.writeByte(this.linkedWithCustomerAccount ? (byte) 1 : (byte) 0);
        // writeValue adds a type tag before the object, unlike the writeParcelable calls above,
        // which is why the constructor reads this field with readValue rather than readParcelable.
        dest.writeValue(this.deviceSpecification);
    }
}
