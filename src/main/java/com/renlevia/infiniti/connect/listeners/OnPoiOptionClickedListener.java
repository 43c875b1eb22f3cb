package com.renlevia.infiniti.connect.listeners;

public interface OnPoiOptionClickedListener {

    /**
     * Invoked when an option is clicked
     *
     * @param buttonId Id of the button clicked
     */
    void onPoiOptionClicked(int buttonId);
}
