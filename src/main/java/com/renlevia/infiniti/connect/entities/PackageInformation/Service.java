package com.renlevia.infiniti.connect.entities.PackageInformation;

import java.util.List;

/**
 * A service of a package: its title and the ids of its features.
 */
public class Service {
    private Integer id;
    private String title;
    private List<Integer> features;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getFeatures() {
        return features;
    }
}
