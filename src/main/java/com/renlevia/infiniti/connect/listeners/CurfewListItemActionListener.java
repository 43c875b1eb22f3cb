/*
 * Callbacks for selecting, toggling or deleting one CurfewAlert item; only deletion also passes
 * the item's position.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;

public interface CurfewListItemActionListener {

    void onCurfewItemSelect(CurfewAlert curfewAlert);

    void onCurfewItemToggle(CurfewAlert curfewAlert);

    void onCurfewItemDeleted(CurfewAlert curfewAlert, int position);
}
