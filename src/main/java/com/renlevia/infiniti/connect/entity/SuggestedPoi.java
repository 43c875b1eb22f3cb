/*
 * Mutable holder for a point-of-interest suggestion: a name, a value string and an int icon, all
 * set in the constructor and each replaceable by its setter.
 */
package com.renlevia.infiniti.connect.entity;

public class SuggestedPoi {
    private String poiName;
    private String poiValue;
    /**
     * Stored as any int; nothing here checks or resolves it.
     */
    private int poiIcon;

    public SuggestedPoi(String poiName, String poiValue, int poiIcon) {
        this.poiName = poiName;
        this.poiValue = poiValue;
        this.poiIcon = poiIcon;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getPoiIcon() {
        return poiIcon;
    }

    public void setPoiIcon(int poiIcon) {
        this.poiIcon = poiIcon;
    }

    public String getPoiValue() {
        return poiValue;
    }

    public void setPoiValue(String poiValue) {
        this.poiValue = poiValue;
    }
}
