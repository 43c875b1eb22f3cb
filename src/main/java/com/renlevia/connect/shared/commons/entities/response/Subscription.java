/*
 * Parcelable subscription made of an end-date string and a nested Product, which is itself
 * Parcelable with three name strings. Subscription.writeToParcel writes the date and then gives
 * the Product to writeParcelable, which stores its class name before Product.writeToParcel writes
 * the fields. The Parcel constructor reads the date and then calls readParcelable with Product's
 * class loader to reach Product.CREATOR. Neither class has setters, so in the shown code only the
 * Parcel constructors fill the fields.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subscription of a vehicle to a product, with its end date.
 */
public class Subscription implements Parcelable {
    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel source) {
            return new Subscription(source);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
    private String subscriptionEndDate;
    private Product product;

    public Subscription() {
    }

    protected Subscription(Parcel in) {
        this.subscriptionEndDate = in.readString();
        // The class loader lets readParcelable resolve the Product class name that writeParcelable
        // stored; a product written as null reads back as null.
        this.product = in.readParcelable(Product.class.getClassLoader());
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * The subscribed product.
     */
    public static class Product implements Parcelable {
        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
        private String productLine;
        private String productName;
        private String marketingName;

        public Product() {
        }

        /**
         * Reads productLine, productName and marketingName in the same order that
         * Product.writeToParcel writes them.
         */
        protected Product(Parcel in) {
            this.productLine = in.readString();
            this.productName = in.readString();
            this.marketingName = in.readString();
        }

        public String getProductLine() {
            return productLine;
        }

        public String getProductName() {
            return productName;
        }

        public String getMarketingName() {
            return marketingName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.productLine);
            dest.writeString(this.productName);
            dest.writeString(this.marketingName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subscriptionEndDate);
        // Stores the class name and then the Product's own fields, so the reading side needs only
        // a class loader to rebuild it.
        dest.writeParcelable(this.product, flags);
    }
}
