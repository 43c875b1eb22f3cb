/*
 * Keeps car finder state per vehicle in one lazily created shared instance that maps each vin to a
 * CarFinderStateHolder. Each setter moves one vin into the error, connecting, finding or known
 * state, reusing the vin's existing holder or creating one, so fields from an earlier state carry
 * over unless overwritten. Every change is logged with the holder's text form, and removeAll
 * empties the map.
 */
package com.renlevia.connect.shared.model.util;

import android.text.TextUtils;
import android.util.Log;

import com.renlevia.connect.shared.commons.enums.VehicleLocationState;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeLocation;

import java.util.HashMap;

public class CarFinderInstance {

    private static CarFinderInstance instance = null;
    public String TAG =CarFinderInstance.class.getName();

    private CarFinderInstance() {
    }
    /**
     * Keyed by vin; setMap swaps in a whole new map, so anyone still holding the old one no longer
     * sees updates.
     */
    private HashMap<String, CarFinderStateHolder> map = new HashMap<>();


    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static CarFinderInstance getInstance() {
        if (instance == null) {
            instance = new CarFinderInstance();
        }

        return instance;
    }

    public HashMap<String, CarFinderStateHolder> getMap() {
        return map;
    }

    public void setMap(HashMap<String, CarFinderStateHolder> map) {
        this.map = map;
    }

    public void setErrorStateForVin(String vin) {
        CarFinderStateHolder stateHolder = getMap().get(vin);
        if(stateHolder == null) {
            stateHolder = new CarFinderStateHolder();
        }
        stateHolder.setState(VehicleLocationState.ERROR);
        getMap().put(vin, stateHolder);
        Log.i(TAG, "setErrorStateForVin: " +stateHolder.toString());
    }

    public void setConnectingStateForVin(String vin) {
        CarFinderStateHolder stateHolder = getMap().get(vin);
        if(stateHolder == null) {
            stateHolder = new CarFinderStateHolder();
        }
        stateHolder.setState(VehicleLocationState.CONNECTING);
        getMap().put(vin, stateHolder);
        Log.i(TAG, "setConnectingStateForVin: " +stateHolder.toString());
    }

    /**
     * srid is stored only when non-empty and destination only when non-null, so
     * setFindingStateForVin(vin, null, null) keeps any earlier srid and data and only flips the
     * state to FINDING.
     */
    public void setFindingStateForVin(String vin, String srid, ReverseGeocodeLocation destination) {
        CarFinderStateHolder stateHolder = getMap().get(vin);
        if(stateHolder == null) {
            stateHolder = new CarFinderStateHolder();
        }
        if (!TextUtils.isEmpty(srid)){
            stateHolder.setSrid(srid);
        }
        if(destination != null){
            // The destination is wrapped in fresh ReverseGeocodeData, replacing whatever data the
            // holder had.
            ReverseGeocodeData data = new ReverseGeocodeData();
            data.setLocation(destination);
            stateHolder.setData(data);
        }
        stateHolder.setState(VehicleLocationState.FINDING);
        getMap().put(vin, stateHolder);
        Log.i(TAG, "setFindingStateForVin: " +stateHolder.toString());
    }

    /**
     * Unlike the finding setter, data is stored unconditionally, so a null argument clears
     * previously stored location data.
     */
    public void setKnownStateForVin(String vin, ReverseGeocodeData data) {
        CarFinderStateHolder stateHolder = getMap().get(vin);
        if(stateHolder == null) {
            stateHolder = new CarFinderStateHolder();
        }
        stateHolder.setData(data);
        stateHolder.setState(VehicleLocationState.KNOWN);
        getMap().put(vin, stateHolder);
        Log.i(TAG, "setKnownStateForVin: " +stateHolder.toString());
    }

    public void removeAll() {
        if(getMap()!= null)
        getMap().clear();
    }


}
