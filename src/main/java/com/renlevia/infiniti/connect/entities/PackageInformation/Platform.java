package com.renlevia.infiniti.connect.entities.PackageInformation;

import java.util.List;

/**
 * A vehicle platform and the ids of the packages it offers.
 */
public class Platform {
    private String id;
    private List<String> packages;

    public String getId() {
        return id;
    }

    public List<String> getPackages() {
        return packages;
    }
}
