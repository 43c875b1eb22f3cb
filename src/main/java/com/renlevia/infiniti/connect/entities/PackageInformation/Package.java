package com.renlevia.infiniti.connect.entities.PackageInformation;

import java.util.List;

/**
 * A subscription package: its name and the ids of its services.
 */
public class Package {
    private String id;
    private String name;
    private List<Integer> services;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getServices() {
        return services;
    }
}
