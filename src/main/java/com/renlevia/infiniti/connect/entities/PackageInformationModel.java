/*
 * Mutable pairing of a package name with a map from string keys to string lists, filled by the
 * constructor or setters.
 */
package com.renlevia.infiniti.connect.entities;

import java.util.HashMap;
import java.util.List;

public class PackageInformationModel {
    private String packageName;
    /**
     * Kept and returned as the same map instance the caller passed in, so changes made through
     * getPackageDetails show up here; null is accepted.
     */
    private HashMap<String, List<String>> packageDetails;

    public String getPackageName() {
        return packageName;
    }

    public PackageInformationModel(String packageName, HashMap<String, List<String>> packageDetails) {
        this.packageName = packageName;
        this.packageDetails = packageDetails;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public HashMap<String, List<String>> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(HashMap<String, List<String>> packageDetails) {
        this.packageDetails = packageDetails;
    }
}
