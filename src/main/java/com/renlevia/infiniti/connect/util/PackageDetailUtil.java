/*
 * Turns a subscription catalogue into display models for one platform. generatePackages looks up
 * the platform's package ids and picks the matching packages. For each package it builds a model
 * holding the package name and an ordered map from service title to feature texts.
 * filterServicesByPackage resolves service ids against the catalogue's services, and
 * filterFeaturesByService resolves feature ids into detail strings. Every lookup is a nested
 * linear scan, and no state is kept between calls.
 */
package com.renlevia.infiniti.connect.util;

import com.renlevia.infiniti.connect.entities.PackageInformation.Feature;
import com.renlevia.infiniti.connect.entities.PackageInformation.Package;
import com.renlevia.infiniti.connect.entities.PackageInformation.PackageInformation;
import com.renlevia.infiniti.connect.entities.PackageInformation.Platform;
import com.renlevia.infiniti.connect.entities.PackageInformation.Service;
import com.renlevia.infiniti.connect.entities.PackageInformationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class will get the information of subscription packages with given platform ID and generate a list of
 * PackageInformationModel.
 */
public class PackageDetailUtil {

    public static List<PackageInformationModel> generatePackages(PackageInformation packageInformation, String platformID) {

        List<Package> packages;
        List<String> packageIDList = new ArrayList<>();
        // The loop has no break, so if several platforms share the id, the last one's package list
        // is used. If none matches, the id list stays empty and an empty result is returned.
        for (Platform platform : packageInformation.getPlatforms()) {
            if (platform.getId().equals(platformID)) {
                packageIDList = platform.getPackages();
            }
        }

        //Get the packages which include platformID
        packages = new ArrayList<>(packageIDList.size());
        // Result order follows the catalogue's package list, not the platform's id order. An id
        // listed twice adds the same package twice.
        for (Package aPackage : packageInformation.getPackages()) {
            for (String id : packageIDList) {
                if (aPackage.getId().equals(id)) {
                    packages.add(aPackage);
                }
            }
        }

        List<PackageInformationModel> packageInfoList = new ArrayList<>(packages.size());
        for (Package aPackage : packages) {
            PackageInformationModel packageInformationModel = new PackageInformationModel(aPackage.getName(),
                    filterServicesByPackage(aPackage.getServices(), packageInformation.getServices(), packageInformation.getFeatures()));
            packageInfoList.add(packageInformationModel);
        }

        return packageInfoList;
    }

    private static HashMap<String, List<String>> filterServicesByPackage(List<Integer> serviceIDList, List<Service> services, List<Feature> features) {
        // Get the services which include serviceIDList
        HashMap<String, List<String>> serviceFeaturesHashMap = new LinkedHashMap<String, List<String>>();
        // Map order follows serviceIDList. Services with the same title collapse into one entry,
        // which holds the features of the last one put.
        for (Integer id : serviceIDList) {
            for (Service service : services) {
                if (id.equals(service.getId())) {
                    serviceFeaturesHashMap.put(service.getTitle(), filterFeaturesByService(service.getFeatures(), features));
                }
            }
        }
        return serviceFeaturesHashMap;
    }

    private static List<String> filterFeaturesByService(List<Integer> featureIDList, List<Feature> features) {
        // Get the features which include featureIDList
        List<String> fs = new ArrayList<String>();

        // Output order follows the catalogue's feature list, not featureIDList. The null check is
        // needed because unboxing a null Boolean would throw. For example, a feature with detail
        // "A" and asterisk true yields "*A".
        for (Feature feature : features) {
            for (Integer id : featureIDList) {
                if (id.equals(feature.getId())) {
                    if (feature.isAsterisk() != null && feature.isAsterisk()) { // add asterisk for some specific features
                        fs.add("*" + feature.getDetail());
                    } else {
                        fs.add(feature.getDetail());
                    }
                }
            }
        }
        return fs;
    }
}
