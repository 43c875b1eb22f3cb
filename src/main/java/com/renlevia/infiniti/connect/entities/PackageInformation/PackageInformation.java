package com.renlevia.infiniti.connect.entities.PackageInformation;

import java.util.List;

/**
 * The subscription package document (JSON, read with Gson): which packages each platform offers,
 * the services of each package and the features of each service.
 */
public class PackageInformation {
    private List<Platform> platforms;
    private List<Package> packages;
    private List<Service> services;
    private List<Feature> features;
    private String disclaimer;

    public List<Platform> getPlatforms() {
        return platforms;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
}
