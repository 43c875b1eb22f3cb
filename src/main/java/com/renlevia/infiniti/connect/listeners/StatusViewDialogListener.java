/*
 * Declares one callback carrying the MilsType picked in a status view dialog.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType;

public interface StatusViewDialogListener {

    void onItemSelected(MilsType selectedItem);
}
